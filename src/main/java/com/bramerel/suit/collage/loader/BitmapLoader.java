package com.bramerel.suit.collage.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.suit.collage.executor.TaskExecutor;

import java.io.InputStream;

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

    /** The picture with its long side scaled to at most size, or null. */
    public static Bitmap decode(Context context, Uri uri, int size) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            int sample = 1;
            while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= size) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            Bitmap bmp;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bmp = BitmapFactory.decodeStream(in, null, o);
            }
            if (bmp == null) {
                return null;
            }
            int longSide = Math.max(bmp.getWidth(), bmp.getHeight());
            if (longSide > size) {
                float s = size / (float) longSide;
                Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * s)), Math.max(1, Math.round(bmp.getHeight() * s)), true);
                if (scaled != bmp) {
                    bmp.recycle();
                }
                bmp = scaled;
            }
            return bmp.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
