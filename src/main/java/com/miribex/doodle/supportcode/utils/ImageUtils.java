package com.miribex.doodle.supportcode.utils;

/** Sizing help for pictures drawn at export size. */
public class ImageUtils {

    /**
     * The factor to divide both sides of a picture of the given pixel count by so that it holds at
     * most maxPixels pixels; 1 when it already fits.
     */
    public static float computeBitmapSimple(int pixels, int maxPixels) {
        if (pixels <= maxPixels || maxPixels <= 0) return 1f;
        return (float) Math.sqrt((double) pixels / maxPixels);
    }
}
