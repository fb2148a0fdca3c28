package org.cyvirix.lib.bitmap;

import android.graphics.Bitmap;

public class BitmapScaleUtil {

    /** A copy scaled to fit inside width x height, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }
}
