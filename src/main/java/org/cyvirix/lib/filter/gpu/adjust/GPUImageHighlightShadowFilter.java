package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Lifts the shadows (0 = none, 1 = most) and darkens the highlights (1 = none, 0 = most), scaling
 * each pixel's colour by the change of its luminance.
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float shadows, highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            double l = (r + g + b) * 0.3 / 255.0;
            if (l <= 0) {
                continue;
            }
            double shadow = Math.pow(l, 1.0 / (shadows + 1)) - 0.76 * Math.pow(l, 2.0 / (shadows + 1)) - l;
            double dark = 1 - l;
            double highlight = 1 - (Math.pow(dark, 1.0 / (2 - highlights)) - 0.8 * Math.pow(dark, 2.0 / (2 - highlights))) - l;
            float k = (float) ((l + Math.max(0, Math.min(1, shadow)) + Math.max(-1, Math.min(0, highlight))) / l);
            pixels[i] = (c & 0xff000000) | (clamp(r * k) << 16) | (clamp(g * k) << 8) | clamp(b * k);
        }
    }
}
