package com.miribex.blurimage.selfgpu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.miribex.blurimage.filter.BlurFilter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Renders the current filter over the source picture into the result bitmap and its copy. There
 * is no GPU here: the filter runs on the CPU on a worker thread, one render after another, and the
 * listener hears back on the main thread: onBlurReady after the first render since the bitmaps
 * were set, onBitmapUpdated after later ones. A busy render (one the user waits for) first calls
 * onViewUpdate.
 */
public class GLBlurRenderer {
    public interface OnRenderListener {
        void onBlurReady(Bitmap bitmap, Bitmap copy);

        void onBitmapUpdated(Bitmap copy);

        void onViewUpdate();
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "blur-render");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRenderListener listener;
    private Bitmap source;
    private Bitmap result;
    private Bitmap copy;
    private BlurFilter currentFilter;
    private BlurRenderType renderType = BlurRenderType.ALL;
    private boolean busy;
    private boolean ready;
    private boolean destroyed;

    public GLBlurRenderer(Bitmap source, Bitmap result, Bitmap copy) {
        setBitmaps(source, result, copy);
    }

    public void setOnRenderListener(OnRenderListener listener) {
        this.listener = listener;
    }

    /** The next render reports onBlurReady again. */
    public void reset() {
        ready = false;
    }

    public void setBitmaps(Bitmap source, Bitmap result, Bitmap copy) {
        this.source = source;
        this.result = result;
        this.copy = copy;
        ready = false;
    }

    /** No render reports back after this. */
    public void destroy() {
        destroyed = true;
    }

    /** NONE renders nothing. */
    public void setRenderType(BlurRenderType type) {
        renderType = type;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setCurrentFilter(BlurFilter filter) {
        currentFilter = filter;
    }

    public BlurFilter getCurrentFilter() {
        return currentFilter;
    }

    public void render() {
        if (destroyed || renderType == BlurRenderType.NONE || currentFilter == null) {
            return;
        }
        if (busy && listener != null) {
            listener.onViewUpdate();
        }
        final Bitmap src = source;
        final Bitmap out = result;
        final Bitmap outCopy = copy;
        final BlurFilter filter = currentFilter;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                int w = src.getWidth();
                int h = src.getHeight();
                int[] pixels = new int[w * h];
                src.getPixels(pixels, 0, w, 0, 0, w, h);
                filter.filter(pixels, w, h);
                out.setPixels(pixels, 0, w, 0, 0, w, h);
                outCopy.setPixels(pixels, 0, w, 0, 0, w, h);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed || listener == null) {
                            return;
                        }
                        if (!ready) {
                            ready = true;
                            listener.onBlurReady(out, outCopy);
                        } else {
                            listener.onBitmapUpdated(outCopy);
                        }
                    }
                });
            }
        });
    }
}
