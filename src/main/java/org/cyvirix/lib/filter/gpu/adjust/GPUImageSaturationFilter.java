package org.cyvirix.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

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
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        applyMatrix(pixels, cm.getArray());
    }
}
