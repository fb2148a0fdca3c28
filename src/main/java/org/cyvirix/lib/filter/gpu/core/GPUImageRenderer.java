package org.cyvirix.lib.filter.gpu.core;

import android.graphics.Color;

/** Holds the size of the picture being shown and the colour around it. */
public class GPUImageRenderer {
    private int imageWidth;
    private int imageHeight;
    private Integer bgColor;

    void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public int getmImageWidth() {
        return imageWidth;
    }

    public int getmImageHeight() {
        return imageHeight;
    }

    /** Sets the colour around the picture; each part is 0..1. */
    public void setGpuBgColors(float r, float g, float b, float a) {
        bgColor = Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
    }

    /** The colour set by setGpuBgColors, or null if none was set. */
    public Integer getBgColor() {
        return bgColor;
    }
}
