package org.cyvirix.lib.filter.cpu.normal;

import android.graphics.Bitmap;

import org.obvivex.instafilter.filter.cpu.blur.BlurImage;

/** Fast blur: three box-blur passes each way, close to a gaussian (the newer BlurImage's). */
public class FastBlurFilter {

    /**
     * Blurs the bitmap by the radius in pixels. With canReuseInBitmap and a mutable bitmap the
     * input itself is blurred and returned, else a blurred copy. A radius below 1 changes nothing.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        return BlurImage.blur(sentBitmap, radius, canReuseInBitmap);
    }
}
