package org.obvivex.instafilter.filter.gpu.effect;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** A colour effect given as a 4x5 colour matrix (android.graphics.ColorMatrix layout). */
public class EffectFilter extends GPUImageFilter {
    private final float[] matrix;

    public EffectFilter(float[] matrix) {
        this.matrix = matrix;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        applyMatrix(pixels, matrix);
    }
}
