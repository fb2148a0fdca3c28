package org.cyvirix.lib.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import org.cyvirix.lib.service.ImageMediaItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Gallery thumbnails: decoded small on a worker thread and kept in a memory cache. */
public class MediaBitmapLoader {

    private static MediaBitmapLoader instance;

    public static synchronized MediaBitmapLoader getInstance() {
        if (instance == null) {
            instance = new MediaBitmapLoader();
        }
        return instance;
    }

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LruCache<String, Bitmap> cache;

    /**
     * The cached thumbnail of at least size px per side, or null; then it is decoded and handed
     * to the listener on the main thread. cacheCount is how many thumbnails the cache keeps.
     */
    public synchronized Bitmap loadBitmap(Context context, ImageMediaItem item, final int size, int cacheCount,
                                          final OnBitmapLoadedListener listener) {
        if (cache == null || cache.maxSize() != cacheCount) {
            cache = new LruCache<String, Bitmap>(cacheCount);
        }
        final String path = item.getPath();
        final String key = path + "#" + size;
        Bitmap cached = cache.get(key);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        final LruCache<String, Bitmap> target = cache;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = decode(path, size);
                if (bmp == null) {
                    return;
                }
                target.put(key, bmp);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapLoaded(bmp, path);
                        }
                    }
                });
            }
        });
        return null;
    }

    static Bitmap decode(String path, int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
