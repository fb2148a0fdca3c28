package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/** Decodes a picture on a worker thread and hands it to the listener on the main thread. */
public class AsyncBitmapCropExecute {

    public static void asyncBitmapCrop(final Context context, final Uri uri, final int maxSize,
                                       final OnBitmapCropListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = BitmapUtil.loadCroppedBitmap(context, uri, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapCropFinish(bmp);
                        }
                    }
                });
            }
        }).start();
    }
}
