package com.miribex.bestsquare.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/** Folds a picture like a paper folded in four: each vertical panel darkens towards its crease. */
public class FoldShadowFilter {
    private static final int PANELS = 4;

    public FoldShadowFilter(Context context) {
    }

    /** A new bitmap; intensity (0-1) is the darkness at each crease. */
    public Bitmap apply(Bitmap bitmap, float intensity) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        float w = out.getWidth() / (float) PANELS;
        int dark = ((int) (Math.min(1f, intensity) * 255) << 24);
        Paint paint = new Paint();
        for (int i = 0; i < PANELS; i++) {
            float left = i * w;
            int from = i % 2 == 0 ? 0 : dark;
            int to = i % 2 == 0 ? dark : 0;
            paint.setShader(new LinearGradient(left, 0, left + w, 0, from, to, Shader.TileMode.CLAMP));
            canvas.drawRect(left, 0, left + w, out.getHeight(), paint);
        }
        return out;
    }
}
