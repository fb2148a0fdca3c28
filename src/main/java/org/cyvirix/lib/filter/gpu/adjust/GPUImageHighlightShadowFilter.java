package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.adjust.HighlightShadowFilter;

/**
 * Lifts the shadows (0 = none, 1 = most) and darkens the highlights (1 = none, 0 = most), scaling
 * each pixel's colour by the change of its luminance.
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float shadows, highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        new HighlightShadowFilter(shadows, highlights).run(pixels, width, height);
    }
}
