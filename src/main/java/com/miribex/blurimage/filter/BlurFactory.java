package com.miribex.blurimage.filter;

public class BlurFactory {
    /**
     * A blur close to a Gaussian of the given radius in pixels: three box blurs of half the
     * radius. Radius 0 leaves the picture as it is.
     */
    public static BlurFilter createBlur(final int radius) {
        return new BlurFilter() {
            @Override
            public void filter(int[] pixels, int width, int height) {
                int r = (radius + 1) / 2;
                for (int i = 0; i < 3; i++) {
                    boxBlur(pixels, width, height, r, r);
                }
            }
        };
    }
}
