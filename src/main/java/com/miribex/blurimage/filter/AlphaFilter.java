package com.miribex.blurimage.filter;

/**
 * When enabled, makes the picture opaque, so nothing behind the blurred ground shows through.
 */
public class AlphaFilter extends BlurFilter {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void filter(int[] pixels, int width, int height) {
        for (int i = 0; enabled && i < pixels.length; i++) {
            pixels[i] |= 0xFF000000;
        }
    }
}
