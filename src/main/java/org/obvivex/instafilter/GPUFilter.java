package org.obvivex.instafilter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.obvivex.instafilter.listener.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Runs filters off the main thread. */
public class GPUFilter {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "filter");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Filters a copy of the bitmap on a worker thread and hands the result to the callback on the
     * main thread; a failed run hands over null.
     */
    public static void asyncFilterForFilter(final Bitmap bitmap, final GPUImageFilter filter, final OnPostFilteredListener callback) {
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
                        callback.postFiltered(out);
                    }
                });
            }
        });
    }
}
