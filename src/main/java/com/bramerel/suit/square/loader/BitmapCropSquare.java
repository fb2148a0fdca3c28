package com.bramerel.suit.square.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Loads a picture from a Uri on a worker thread, its longer side at most size pixels, turned
 * upright by its EXIF orientation; the listener hears it (or null) on the main thread.
 */
public class BitmapCropSquare {

    public static void crop(Context context, Uri uri, int size, OnBitmapCropListener listener) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Bitmap out = null;
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, o);
                }
                int sample = 1;
                while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= size) sample *= 2;
                o = new BitmapFactory.Options();
                o.inSampleSize = sample;
                Bitmap b;
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    b = BitmapFactory.decodeStream(in, null, o);
                }
                int degrees = 0;
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    int or = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    degrees = or == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : or == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                            : or == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                } catch (Exception ignored) {
                }
                if (b != null) {
                    float s = Math.min(1f, (float) size / Math.max(b.getWidth(), b.getHeight()));
                    Matrix m = new Matrix();
                    m.postScale(s, s);
                    m.postRotate(degrees);
                    out = s == 1f && degrees == 0 ? b : Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap result = out;
            new Handler(Looper.getMainLooper()).post(() -> listener.onBitmapCropFinish(result));
        }, "square-load").start();
    }
}
