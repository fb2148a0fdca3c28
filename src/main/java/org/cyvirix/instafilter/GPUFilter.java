package org.cyvirix.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

/** Filters bitmaps by filter type or filter, at once or off the main thread. */
public class GPUFilter {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "filter");
            t.setDaemon(true);
            return t;
        }
    });

    /** A new bitmap: the bitmap through the type's filter. */
    public static Bitmap filterForType(Context context, Bitmap bitmap, GPUFilterType type) {
        return FilterFactory.createFilter(context, type).filter(bitmap);
    }

    public static void asyncFilterForType(Context context, Bitmap bitmap, GPUFilterType type,
                                          OnPostFilteredListener listener) {
        asyncFilterForFilter(bitmap, FilterFactory.createFilter(context, type), listener);
    }

    /**
     * Filters the bitmap on a worker thread and hands the new bitmap to the listener on the main
     * thread; a failed run hands over null.
     */
    public static void asyncFilterForFilter(final Bitmap bitmap, final GPUImageFilter filter,
                                            final OnPostFilteredListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            public void run() {
                Bitmap result = null;
                try {
                    result = filter.filter(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap out = result;
                main.post(new Runnable() {
                    public void run() {
                        listener.postFiltered(out);
                    }
                });
            }
        });
    }

    public static GPUImageFilter createFilterForBlendType(Context context, GPUFilterType type, Bitmap bitmap) {
        return FilterFactory.createBlendFilter(context, type, bitmap);
    }
}
