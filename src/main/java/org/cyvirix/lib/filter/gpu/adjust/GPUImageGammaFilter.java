package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** Raises each channel (0..1) to the power of the gamma: 1 = none, above 1 darker, below lighter. */
public class GPUImageGammaFilter extends GPUImageFilter {
    private float gamma;

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = clamp((float) Math.pow(v / 255.0, gamma) * 255);
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000) | (table[(c >> 16) & 255] << 16) | (table[(c >> 8) & 255] << 8) | table[c & 255];
        }
    }
}
