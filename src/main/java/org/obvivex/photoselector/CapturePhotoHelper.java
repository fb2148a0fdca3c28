package org.obvivex.photoselector;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Makes the file a camera app writes a new photo to. The path of the last one made stays in
 * capturedPhotoPath for the picker to read back when the camera returns.
 */
public class CapturePhotoHelper {
    public static String capturedPhotoPath;

    /** A content Uri (through the picker's FileProvider) of a new, empty photo file. */
    public static Uri createCaptureUri(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        capturedPhotoPath = file.getAbsolutePath();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".photoselector.fileprovider", file);
    }
}
