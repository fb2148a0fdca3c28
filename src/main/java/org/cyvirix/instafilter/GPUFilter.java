package org.cyvirix.instafilter;

import android.content.Context;
import android.graphics.Bitmap;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

/** Filters bitmaps by filter type or filter, at once or off the main thread (through the newer org.obvivex.instafilter.GPUFilter). */
public class GPUFilter {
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
    public static void asyncFilterForFilter(Bitmap bitmap, GPUImageFilter filter,
                                            OnPostFilteredListener listener) {
        org.obvivex.instafilter.GPUFilter.asyncFilterForFilter(bitmap, filter, listener::postFiltered);
    }

    public static GPUImageFilter createFilterForBlendType(Context context, GPUFilterType type, Bitmap bitmap) {
        return FilterFactory.createBlendFilter(context, type, bitmap);
    }
}
