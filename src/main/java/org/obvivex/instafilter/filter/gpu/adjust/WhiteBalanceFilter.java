package org.obvivex.instafilter.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Colour temperature in kelvin: 5000 leaves the picture, higher warms it (towards orange), lower
 * cools it (towards blue).
 */
public class WhiteBalanceFilter extends GPUImageFilter {
    private float temperature;

    public WhiteBalanceFilter(float temperature) {
        this.temperature = temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        float t = temperature - 5000;
        float k = t < 0 ? 0.0004f * t : 0.00006f * t;
        float[] warm = {0.93f, 0.54f, 0.0f};
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float[] rgb = colour(c);
            int out = c & 0xff000000;
            for (int ch = 0; ch < 3; ch++) {
                float v = rgb[ch];
                float overlay = v < 0.5f ? 2 * v * warm[ch] : 1 - 2 * (1 - v) * (1 - warm[ch]);
                out |= clamp((v + (overlay - v) * k) * 255) << (16 - ch * 8);
            }
            pixels[i] = out;
        }
    }

    /** The red, green and blue (0..1) of a pixel that the temperature then warms or cools. */
    protected float[] colour(int c) {
        return new float[]{((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f};
    }
}
