package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.bitmap.BitmapCrop;
import org.cyvirix.lib.collagelib.LibMaskImageViewTouch;
import org.cyvirix.lib.resource.WBRes;

import java.util.concurrent.CountDownLatch;

/**
 * Filters collage places on a worker thread: each place's photo is read again from its uri at the
 * crop size, then the filter and the vignette (filter resources; null for none) are applied. The
 * listener hears each place on the main thread, the next only once the main thread has run what
 * it posted for the one before, then (null, null).
 */
public class AsyncCollageProcess {

    public static void executeAsyncFilter(final Context context, final LibMaskImageViewTouch[] items, final int cropSize,
                                          final WBRes filterRes, final WBRes vignetteRes, Object unused,
                                          final OnCollagePostFilteredListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final LibMaskImageViewTouch item : items) {
                    Uri uri = item.getUri();
                    Bitmap bmp = uri == null ? null : BitmapCrop.CropItemImage(context, uri, cropSize);
                    if (bmp != null) {
                        bmp = apply(context, apply(context, bmp, filterRes), vignetteRes);
                    }
                    final Bitmap result = bmp;
                    final CountDownLatch applied = new CountDownLatch(1);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.postFiltered(item, result);
                            // runs after what the listener posted for this place
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    applied.countDown();
                                }
                            });
                        }
                    });
                    try {
                        applied.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(null, null);
                    }
                });
            }
        }).start();
    }

    private static Bitmap apply(Context context, Bitmap bmp, WBRes res) {
        if (!(res instanceof GPUFilterRes)) {
            return bmp;
        }
        Bitmap out = GPUFilter.filterForType(context, bmp, ((GPUFilterRes) res).getFilterType());
        if (out != null && out != bmp) {
            bmp.recycle();
            return out;
        }
        return bmp;
    }
}
