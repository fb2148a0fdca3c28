package com.miribex.blurimage.filter;

import android.graphics.Color;

/**
 * Lays a colour over the picture: each channel moves the fraction alpha of the way to the colour's.
 */
public class ColorOverlay extends BlurFilter {
    private final float alpha;
    private final int color;

    public ColorOverlay(float alpha, String color) {
        this.alpha = alpha;
        this.color = Color.parseColor(color);
    }

    @Override
    public void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int out = p & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int v = (p >> shift) & 0xFF;
                out |= Math.round(v + (((color >> shift) & 0xFF) - v) * alpha) << shift;
            }
            pixels[i] = out;
        }
    }
}
