package com.miribex.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Decodes several pictures on a worker thread, each at most cropSize, for a collage. */
public class AsyncBitmapCut {

    public interface OnBitmapCutListener {
        void onBitmapCutStart();

        void onBitmapCutSuccess(List<Bitmap> bitmaps);

        void onBitmapCutFail();
    }

    /**
     * Calls onBitmapCutStart at once, then on the main thread onBitmapCutSuccess with one bitmap
     * per Uri, or onBitmapCutFail when any of them cannot be read.
     */
    public static void AsyncBitmapCutExecute(final Context context, final List<Uri> uris,
                                             final int cropSize, final OnBitmapCutListener listener) {
        if (listener != null) {
            listener.onBitmapCutStart();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<>();
                boolean ok = true;
                for (Uri uri : uris) {
                    Bitmap bmp = BitmapUtil.loadCroppedBitmap(context, uri, cropSize);
                    if (bmp == null) {
                        ok = false;
                        break;
                    }
                    bitmaps.add(bmp);
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onBitmapCutSuccess(bitmaps);
                        } else {
                            for (Bitmap bmp : bitmaps) {
                                bmp.recycle();
                            }
                            listener.onBitmapCutFail();
                        }
                    }
                });
            }
        }).start();
    }
}
