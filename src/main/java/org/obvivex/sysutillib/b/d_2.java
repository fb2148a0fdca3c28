package org.obvivex.sysutillib.b;

import android.content.Context;
import android.graphics.Bitmap;

import org.obvivex.sysutillib.bitmap.BitmapUtil;

/**
 * Bitmap helpers: i = decode a file, q = scale to a width.
 */
public class d_2 {

    public static Bitmap i(Context context, String path) {
        return BitmapUtil.loadBitmap(context, path);
    }

    public static Bitmap q(Bitmap src, int width) {
        return BitmapUtil.scaleToWidth(src, width);
    }
}
