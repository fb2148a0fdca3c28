package org.cyvirix.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a picture into the shared picture folders and tells the media scanner. */
public class SaveToSD {

    public static File getSaveFolder(SaveDIR dir, String appDir) {
        String root = dir == SaveDIR.DCIM ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES;
        return new File(Environment.getExternalStoragePublicDirectory(root), appDir);
    }

    /**
     * Writes the bitmap on a worker thread into a new file named by the time; the listener hears
     * on the main thread either onSaveDone with the file's path and Uri or onSavingException.
     */
    public static void saveImage(final Context context, final Bitmap bitmap, final SaveDIR dir,
                                 final String appDir, final Bitmap.CompressFormat format,
                                 final SaveDoneListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = getSaveFolder(dir, appDir);
                    if (!folder.exists() && !folder.mkdirs()) {
                        throw new IOException("cannot create " + folder);
                    }
                    String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
                    final File file = new File(folder, "IMG_" + System.currentTimeMillis() + ext);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        if (!bitmap.compress(format, 100, out)) {
                            throw new IOException("cannot encode the picture");
                        }
                    }
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSavingException(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
