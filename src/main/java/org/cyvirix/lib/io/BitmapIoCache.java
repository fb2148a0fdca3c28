package org.cyvirix.lib.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Pictures kept as files between screens. */
public class BitmapIoCache {

    /** The picture stored at the path, or null when there is none or it cannot be decoded. */
    public static Bitmap getBitmap(String fileName) {
        if (fileName == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(fileName);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
