package org.cyvirix.lib.io;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** The Uri of a camera picture that came back only as the "data" bitmap of the result. */
public class CameraTakenUri {

    /** Writes the returned picture into DCIM/Camera and answers its Uri; null when there is none. */
    public static Uri uriFromCamera(Intent intent) {
        Bundle extras = intent.getExtras();
        Object data = extras == null ? null : extras.get("data");
        if (!(data instanceof Bitmap)) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!((Bitmap) data).compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
