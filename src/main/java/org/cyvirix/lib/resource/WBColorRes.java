package org.cyvirix.lib.resource;

/** A plain colour in a colour list. */
public class WBColorRes extends WBRes {

    private int colorValue;
    private int colorID;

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
        this.colorID = colorID;
        if (getResources() != null) {
            colorValue = getResources().getColor(colorID);
        }
    }

    public int getColorID() {
        return colorID;
    }
}
