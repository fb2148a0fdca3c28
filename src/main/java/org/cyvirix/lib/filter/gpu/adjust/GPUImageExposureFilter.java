package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** Multiplies each channel by 2 to the power of the exposure (0 = none). */
public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        float v = exposure, o = (float) Math.pow(2, v);
        applyMatrix(pixels, new float[]{o, 0, 0, 0, 0, 0, o, 0, 0, 0, 0, 0, o, 0, 0, 0, 0, 0, 1, 0});
    }
}
