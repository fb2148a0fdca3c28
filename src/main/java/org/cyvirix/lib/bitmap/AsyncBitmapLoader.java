package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/** Loads a picture of at most maxSize on a worker thread; the listener is called on the main thread. */
public class AsyncBitmapLoader {

    public static void load(Context context, Uri uri, int maxSize, final BitmapLoadListener listener) {
        AsyncBitmapCropExecute.asyncBitmapCrop(context, uri, maxSize, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (listener != null) {
                    listener.onBitmapLoaded(bitmap);
                }
            }
        });
    }
}
