package org.obvivex.instafilter.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Sharpness above 0 sharpens (centre minus its four neighbours), below 0 softens. */
public class SharpenFilter extends GPUImageFilter {
    private float sharpness;

    public SharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        int[] src = pixels.clone();
        float k = sharpness;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int l = src[y * width + Math.max(x - 1, 0)], r = src[y * width + Math.min(x + 1, width - 1)];
                int t = src[Math.max(y - 1, 0) * width + x], b = src[Math.min(y + 1, height - 1) * width + x];
                int out = src[i] & 0xff000000;
                for (int s = 16; s >= 0; s -= 8) {
                    float sum = ((l >> s) & 255) + ((r >> s) & 255) + ((t >> s) & 255) + ((b >> s) & 255);
                    out |= clamp(((src[i] >> s) & 255) * (1 + 4 * k) - k * sum) << s;
                }
                pixels[i] = out;
            }
        }
    }
}
