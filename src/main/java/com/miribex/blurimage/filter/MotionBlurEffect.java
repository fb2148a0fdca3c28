package com.miribex.blurimage.filter;

/**
 * A sideways motion blur: each pixel is the mean of a row of 17 around it.
 */
public class MotionBlurEffect extends BlurFilter {
    @Override
    public void filter(int[] pixels, int width, int height) {
        boxBlur(pixels, width, height, 8, 0);
    }
}
