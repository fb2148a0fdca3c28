package org.obvivex.instafilter.filter.gpu.l;

/**
 * Polka dot: a mosaic whose cells show a round dot of the centre colour on black. setDotScaling sets the dot
 * diameter as a share of the cell width.
 */
public class GPUImagePolkaDotFilter extends GPUImagePixellateFilter {
    private float dotScaling = 0.9f;

    public void setDotScaling(float dotScaling) {
        this.dotScaling = dotScaling;
    }

    @Override
    protected int cell(int c, int dx, int dy, int cw, int ch) {
        float r = cw * dotScaling / 2;
        return dx * dx + dy * dy <= r * r ? c : c & 0xff000000;
    }
}
