package org.obvivex.instafilter.filter.gpu.k;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Gaussian blur; the blur size is the standard deviation in pixels. */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        if (blurSize <= 0) {
            return;
        }
        int radius = (int) Math.ceil(blurSize * 3);
        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-i * i / (2.0 * blurSize * blurSize));
            sum += kernel[i + radius];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int[] tmp = new int[pixels.length];
        pass(pixels, tmp, width, height, kernel, 1, width);
        pass(tmp, pixels, height, width, kernel, width, 1);
    }

    /** Blurs along lines of n pixels (step apart); lines start lineStep apart. */
    private static void pass(int[] in, int[] out, int n, int lines, float[] kernel, int step, int lineStep) {
        int radius = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int p = 0; p < n; p++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int c = in[base + Math.min(n - 1, Math.max(0, p + k)) * step];
                    float w = kernel[k + radius];
                    a += w * (c >>> 24);
                    r += w * ((c >> 16) & 255);
                    g += w * ((c >> 8) & 255);
                    b += w * (c & 255);
                }
                out[base + p * step] = (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
    }
}
