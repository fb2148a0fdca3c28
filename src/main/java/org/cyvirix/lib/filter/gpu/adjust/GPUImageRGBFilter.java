package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.adjust.RGBFilter;

/** Multiplies the red, green and blue channels by their factors (1 = none). */
public class GPUImageRGBFilter extends GPUImageFilter {
    private float red, green, blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        new RGBFilter(red, green, blue).run(pixels, width, height);
    }
}
