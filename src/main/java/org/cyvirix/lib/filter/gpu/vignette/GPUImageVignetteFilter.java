package org.cyvirix.lib.filter.gpu.vignette;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Vignette: from the start distance to the end distance (0.75) from the centre, measured in
 * picture widths and heights, the picture fades into the vignette colour (black by default).
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private float start = 0.3f;
    private final float end = 0.75f;
    private float[] color = {0, 0, 0};

    public void setVignetteStart(float start) {
        this.start = start;
    }

    public void setVignetteColor(float[] color) {
        this.color = color;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - 0.5f, dy = (y + 0.5f) / height - 0.5f;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                if (d <= start) {
                    continue;
                }
                float t = Math.min(1, (d - start) / (end - start));
                float p = t * t * (3 - 2 * t);
                int i = y * width + x, c = pixels[i];
                int out = c & 0xff000000;
                for (int ch = 0; ch < 3; ch++) {
                    int s = 16 - ch * 8, v = (c >> s) & 255;
                    out |= clamp(v + (color[ch] * 255 - v) * p) << s;
                }
                pixels[i] = out;
            }
        }
    }
}
