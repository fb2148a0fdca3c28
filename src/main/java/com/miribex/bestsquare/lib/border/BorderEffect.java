package com.miribex.bestsquare.lib.border;

import org.cyvirix.lib.resource.WBImageRes;

/**
 * An entry of the frame bar: a frame (a colour or a picture drawn in a band round the photo) or,
 * with the border name "b00", an effect that draws no frame of its own (shadow, feather, overlays).
 */
public class BorderEffect extends WBImageRes {
    private String borderName = "b00";
    private int borderColor = 0;
    /** Band width as a share of the shorter side. */
    private float widthRatio = 0.04f;

    public String getBorderName() {
        return borderName;
    }

    public void setBorderName(String borderName) {
        this.borderName = borderName;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }
}
