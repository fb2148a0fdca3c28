package org.cyvirix.lib.resource;

/** A plain colour in a colour list. */
public class WBColorRes extends WBRes {

    private int colorValue;

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public int getColor() {
        return colorValue;
    }

    public void setColorID(int colorID) {
        if (getResources() != null) {
            colorValue = getResources().getColor(colorID);
        }
    }
}
