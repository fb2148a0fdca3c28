package com.miribex.bestsquare.library.imagezoom;

import android.graphics.Bitmap;

import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;

/** Blurs a picture for the image view's page effect; the level (0-100) sets the radius. */
public class BitmapBlurFilter {
    private final boolean canReuseInBitmap;

    public BitmapBlurFilter(Object context, boolean canReuseInBitmap) {
        this.canReuseInBitmap = canReuseInBitmap;
    }

    /** A blurred bitmap, radius level/4 (at least 1); a new one unless reuse was allowed. */
    public Bitmap apply(Bitmap bitmap, int level) {
        return FastBlurFilter.blur(bitmap, Math.max(1, level / 4), canReuseInBitmap);
    }
}
