package org.obvivex.sysutillib.b;

import android.graphics.Bitmap;

import org.obvivex.sysutillib.image.BitmapUtils;

/**
 * Bitmap helpers: c = resize to width x height.
 */
public class c_2 {

    public static Bitmap c(Bitmap src, int width, int height) {
        return BitmapUtils.resizeBitmap(src, width, height);
    }
}
