package org.obvivex.instafilter.filter.gpu.l;

import org.obvivex.instafilter.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Lookup-map filter: the second picture is a square colour map of 8 x 8 tiles (512 x 512 for the
 * usual 64 levels). Blue picks the tile, red the column and green the row within it; two tiles are
 * read and mixed by the fraction of blue.
 */
public class GPUImageLookupFilter extends GPUImageTwoInputFilter {

    @Override
    protected void apply(int[] pixels, int width, int height) {
        if (secondBitmap == null) {
            return;
        }
        int size = secondBitmap.getWidth();
        int tile = size / 8;
        int[] map = new int[size * size];
        secondBitmap.getPixels(map, 0, size, 0, 0, size, Math.min(size, secondBitmap.getHeight()));
        int levels = tile - 1;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float blue = (c & 255) / 255f * levels;
            int q1 = (int) Math.floor(blue), q2 = (int) Math.ceil(blue);
            int col = Math.round(((c >> 16) & 255) / 255f * levels);
            int row = Math.round(((c >> 8) & 255) / 255f * levels);
            int a = map[((q1 / 8) * tile + row) * size + (q1 % 8) * tile + col];
            int b = map[((q2 / 8) * tile + row) * size + (q2 % 8) * tile + col];
            float f = blue - q1;
            int out = c & 0xff000000;
            for (int s = 16; s >= 0; s -= 8) {
                out |= clamp(((a >> s) & 255) * (1 - f) + ((b >> s) & 255) * f) << s;
            }
            pixels[i] = out;
        }
    }
}
