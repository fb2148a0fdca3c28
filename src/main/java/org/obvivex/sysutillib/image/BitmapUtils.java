package org.obvivex.sysutillib.image;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** A new bitmap of exactly width x height; null for a missing or recycled source. */
    public static Bitmap resizeBitmap(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
