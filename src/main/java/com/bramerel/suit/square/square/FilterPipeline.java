package com.bramerel.suit.square.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.bramerel.suit.square.widget.leak.LeakItem;
import com.bramerel.suit.square.widget.online_frame.SquareFrameDrawer;
import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.listener.OnPostFilteredListener;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The square editor's effect chain on a worker thread: filter, vignette and border resources (a
 * filter resource is run over the picture, a border's frame pieces are drawn into it), the light leak screened over it at its strength, then
 * the adjust filter. The result goes to the listener (on the worker thread).
 */
public class FilterPipeline {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "square-filter");
        t.setDaemon(true);
        return t;
    });

    public static void applyEffects(Context context, Bitmap src, WBRes filterRes, WBRes vignetteRes, WBRes borderRes,
                                    Bitmap leakBitmap, LeakItem leak, GPUImageFilter adjustFilter, OnPostFilteredListener listener) {
        EXECUTOR.execute(() -> {
            Bitmap r = src.copy(Bitmap.Config.ARGB_8888, true);
            for (WBRes res : new WBRes[]{filterRes, vignetteRes, borderRes}) {
                if (res instanceof FilterRes) {
                    ((FilterRes) res).setSrcBitmap(r);
                    Bitmap next = res.getIconBitmap();
                    ((FilterRes) res).setSrcBitmap(null);
                    if (next != null && next != r) {
                        r.recycle();
                        r = next.isMutable() ? next : next.copy(Bitmap.Config.ARGB_8888, true);
                    }
                } else if (res instanceof SquareFrameRes) {
                    SquareFrameDrawer.drawFrame(context, r.getWidth(), r.getHeight(), (SquareFrameRes) res, new Canvas(r),
                            new Paint(Paint.FILTER_BITMAP_FLAG), 1f);
                }
            }
            if (leakBitmap != null && !leakBitmap.isRecycled() && leak != null) {
                Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                p.setAlpha(255 * Math.max(0, Math.min(100, leak.getStrength())) / 100);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                new Canvas(r).drawBitmap(leakBitmap, null, new Rect(0, 0, r.getWidth(), r.getHeight()), p);
            }
            if (adjustFilter != null) {
                Bitmap next = adjustFilter.filter(r);
                if (next != null && next != r) {
                    r.recycle();
                    r = next;
                }
            }
            listener.postFiltered(r);
        });
    }
}
