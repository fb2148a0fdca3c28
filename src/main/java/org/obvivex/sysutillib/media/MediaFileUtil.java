package org.obvivex.sysutillib.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Makes a saved file visible to the gallery.
 */
public class MediaFileUtil {

    public static void registerFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
