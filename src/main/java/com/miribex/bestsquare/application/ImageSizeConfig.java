package com.miribex.bestsquare.application;

/** Output sizes of the square-fit editor, in pixels per side, by quality name. */
public class ImageSizeConfig {

    /** "high" is 1080, any other quality 612. */
    public static int getSize(String quality) {
        return "high".equals(quality) ? 1080 : 612;
    }
}
