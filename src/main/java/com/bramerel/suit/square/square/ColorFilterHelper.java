package com.bramerel.suit.square.square;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * The square editor's hue filter: a colour matrix turning hues by the given degrees (-180..180),
 * keeping luminance, as the frame, background and light-leak tints use it.
 */
public class ColorFilterHelper {

    public static ColorMatrixColorFilter adjustHue(float degrees) {
        float a = (float) Math.toRadians(Math.max(-180f, Math.min(180f, degrees)));
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        ColorMatrix m = new ColorMatrix(new float[]{
                lr + c * (1 - lr) + s * (-lr), lg + c * (-lg) + s * (-lg), lb + c * (-lb) + s * (1 - lb), 0, 0,
                lr + c * (-lr) + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * (-lb) + s * (-0.283f), 0, 0,
                lr + c * (-lr) + s * (-(1 - lr)), lg + c * (-lg) + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(m);
    }
}
