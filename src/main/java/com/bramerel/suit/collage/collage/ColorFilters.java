package com.bramerel.suit.collage.collage;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/** Colour filters for the collage. */
public class ColorFilters {
    /** A hue rotation by the given degrees (-180..180). */
    public static ColorFilter adjustHue(float degrees) {
        return new ColorMatrixColorFilter(hueMatrix(degrees));
    }

    public static ColorMatrix hueMatrix(float degrees) {
        float v = (float) Math.toRadians(Math.max(-180f, Math.min(180f, degrees)));
        float cos = (float) Math.cos(v), sin = (float) Math.sin(v);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * -0.283f, 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
