package com.bramerel.suit.collage.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.suit.collage.executor.TaskExecutor;

/** Decodes a picture from a Uri off the UI thread, its long side at most the given size. */
public class BitmapLoader {
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onLoadStart();

        void onLoadFailed();
    }

    /** Callbacks arrive on the UI thread. */
    public static void loadBitmap(Context context, Uri uri, int size, LoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        callback.onLoadStart();
        TaskExecutor.getExecutor().execute(() -> {
            Bitmap bitmap = decode(context, uri, size);
            main.post(() -> {
                if (bitmap == null) {
                    callback.onLoadFailed();
                } else {
                    callback.onLoaded(bitmap);
                }
            });
        });
    }

    /** The picture (upright, its long side at most size) as a mutable ARGB_8888 copy, or null. */
    public static Bitmap decode(Context context, Uri uri, int size) {
        try {
            Bitmap bmp = org.obvivex.sysutillib.media.BitmapLoader.load(context, uri, size);
            return bmp == null || bmp.isMutable() ? bmp : bmp.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
