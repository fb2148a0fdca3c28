package org.obvivex.sysutillib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.obvivex.sysutillib.media.MediaFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.base.thread.ThreadPools;

/**
 * Writes a bitmap into a folder of the chosen directory off the main thread, registers it with the
 * media store and reports its file Uri. The bitmap must stay unrecycled until the callback runs.
 */
public class BitmapSaver {

    public static void saveBitmap(final Context context, final Bitmap bitmap, final SaveDIR dir, final String folder,
                                  final Bitmap.CompressFormat format, final SaveCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                Exception error = null;
                try {
                    File file = write(bitmap, dir, folder, format);
                    MediaFileUtil.registerFile(context, file.getAbsolutePath());
                    uri = Uri.fromFile(file);
                } catch (Exception e) {
                    error = e;
                }
                final Uri done = uri;
                final Exception failed = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failed != null) {
                            callback.onSavingException(failed);
                        } else {
                            callback.onSaveDone(done);
                        }
                    }
                });
            }
        });
    }

    private static File write(Bitmap bitmap, SaveDIR dir, String folder, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("no bitmap to save");
        }
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(root, folder);
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : (format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp");
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(target, name + ext);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 95, out)) {
                throw new IOException("cannot encode " + file);
            }
        }
        return file;
    }
}
