package com.miribex.stylefx;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Hands the adjust screen's result to the editor that started it: the chosen filter, and the last
 * slider position of each adjustment (0..100).
 */
public class AdjustFilterHolder {
    private static GPUImageFilter filter;
    private static final int[] progress = new int[11];

    public static GPUImageFilter getFilter() {
        return filter;
    }

    public static void setFilter(GPUImageFilter f) {
        filter = f;
    }

    public static void setBrightnessProgress(int p) { progress[0] = p; }

    public static void setContrastProgress(int p) { progress[1] = p; }

    public static void setHighlightProgress(int p) { progress[2] = p; }

    public static void setShadowProgress(int p) { progress[3] = p; }

    public static void setRedProgress(int p) { progress[4] = p; }

    public static void setGreenProgress(int p) { progress[5] = p; }

    public static void setBlueProgress(int p) { progress[6] = p; }

    public static void setHueProgress(int p) { progress[7] = p; }

    public static void setTemperatureProgress(int p) { progress[8] = p; }

    public static void setSharpenProgress(int p) { progress[9] = p; }

    public static void setSaturationProgress(int p) { progress[10] = p; }
}
