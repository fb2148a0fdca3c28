package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.adjust.HueFilter;

/** Turns the hue of each pixel by the given degrees, keeping its luminance. */
public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        new HueFilter(hue).run(pixels, width, height);
    }
}
