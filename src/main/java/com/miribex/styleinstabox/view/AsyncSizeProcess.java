package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.listener.OnFilterFinishedListener;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.resource.WBRes;

/** Runs a picture through the chosen filter and then the chosen vignette off the main thread. */
public class AsyncSizeProcess {

    /**
     * Hands a new bitmap to the listener on the main thread: src through filterRes, then vigRes
     * (either may be null, or a GPUFilterRes); finished, when given, is told afterwards.
     */
    public static void executeAsyncFilter(final Context context, Bitmap src, WBRes filterRes, final WBRes vigRes,
                                          final OnFilterFinishedListener finished, final OnPostFilteredListener listener) {
        GPUFilter.asyncFilterForType(context, src, typeOf(filterRes), new OnPostFilteredListener() {
            @Override
            public void postFiltered(final Bitmap filtered) {
                GPUFilterType vigType = typeOf(vigRes);
                if (vigType == GPUFilterType.NOFILTER || filtered == null) {
                    done(filtered);
                    return;
                }
                GPUFilter.asyncFilterForType(context, filtered, vigType, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap result) {
                        filtered.recycle();
                        done(result);
                    }
                });
            }

            private void done(Bitmap result) {
                listener.postFiltered(result);
                if (finished != null) {
                    finished.postFinished();
                }
            }
        });
    }

    private static GPUFilterType typeOf(WBRes res) {
        return res instanceof GPUFilterRes ? ((GPUFilterRes) res).getFilterType() : GPUFilterType.NOFILTER;
    }
}
