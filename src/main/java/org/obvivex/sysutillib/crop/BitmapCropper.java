package org.obvivex.sysutillib.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.obvivex.sysutillib.media.BitmapLoader;

import app.base.thread.ThreadPools;

/**
 * Decodes a picture Uri to a size bound off the main thread and reports the bitmap on the main
 * thread.
 */
public class BitmapCropper {

    public static void cropBitmap(Context context, final Uri uri, final int maxSize, final OnBitmapCropListener listener) {
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapLoader.load(app, uri, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(bitmap);
                    }
                });
            }
        });
    }
}
