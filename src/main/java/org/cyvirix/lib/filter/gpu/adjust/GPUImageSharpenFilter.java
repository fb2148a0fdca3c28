package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SharpenFilter;

/** Sharpness above 0 sharpens (centre minus its four neighbours), below 0 softens. */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        new SharpenFilter(sharpness).run(pixels, width, height);
    }
}
