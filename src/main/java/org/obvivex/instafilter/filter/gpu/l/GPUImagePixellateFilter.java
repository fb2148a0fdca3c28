package org.obvivex.instafilter.filter.gpu.l;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Mosaic: the picture becomes cells, each filled with the colour at its centre.
 * setFractionalWidthOfAPixel sets the cell width as a fraction of the picture width;
 * setSquareCells(true) makes the cells square, else their height is the same fraction of the
 * picture height.
 */
public class GPUImagePixellateFilter extends GPUImageFilter {
    protected float fraction = 0.05f;
    protected boolean square;

    public void setFractionalWidthOfAPixel(float fraction) {
        this.fraction = fraction;
    }

    public void setSquareCells(boolean square) {
        this.square = square;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        int[] src = pixels.clone();
        int cw = Math.max(1, Math.round(width * fraction));
        int ch = square ? cw : Math.max(1, Math.round(height * fraction));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = Math.min(width - 1, x / cw * cw + cw / 2), cy = Math.min(height - 1, y / ch * ch + ch / 2);
                pixels[y * width + x] = cell(src[cy * width + cx], x - cx, y - cy, cw, ch);
            }
        }
    }

    /** The colour at offset (dx, dy) from the centre of a cell whose centre colour is c. */
    protected int cell(int c, int dx, int dy, int cw, int ch) {
        return c;
    }
}
