package org.obvivex.instafilter.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Turns the hue of each pixel by the given degrees, keeping its luminance. */
public class HueFilter extends GPUImageFilter {
    private float hue;

    public HueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        double a = Math.toRadians(hue);
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        applyMatrix(pixels, new float[]{
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
