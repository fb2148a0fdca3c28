package com.bramerel.suit.square.widget.favarite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

/**
 * Makes a mosaic of a picture on a worker thread: cells of (intensity + 1) * 2% of its width, each
 * one colour. The listener is told on the main thread when onMainThread is set, else on the worker.
 */
public class MosaicHelper {

    public interface OnMosaicListener {
        void onMosaicDone(Bitmap retBitmap);

        void onMosaicFailed(String strOutput);
    }

    public static void createMosaic(Bitmap src, int intensity, OnMosaicListener listener, boolean onMainThread) {
        Handler main = new Handler(Looper.getMainLooper());
        java.util.function.Consumer<Runnable> tell = r -> {
            if (onMainThread) main.post(r);
            else r.run();
        };
        new Thread(() -> {
            try {
                int w = src.getWidth(), h = src.getHeight();
                int cell = Math.max(2, w * (intensity + 1) / 50);
                Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(out);
                Paint p = new Paint();
                for (int y = 0; y < h; y += cell) {
                    for (int x = 0; x < w; x += cell) {
                        p.setColor(src.getPixel(Math.min(w - 1, x + cell / 2), Math.min(h - 1, y + cell / 2)));
                        c.drawRect(x, y, x + cell, y + cell, p);
                    }
                }
                tell.accept(() -> listener.onMosaicDone(out));
            } catch (Exception e) {
                tell.accept(() -> listener.onMosaicFailed(String.valueOf(e.getMessage())));
            }
        }, "square-mosaic").start();
    }
}
