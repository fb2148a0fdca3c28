package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SaturationFilter;

/** Saturation 0 gives grey, 1 leaves the picture, above 1 strengthens the colours. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        new SaturationFilter(saturation).run(pixels, width, height);
    }
}
