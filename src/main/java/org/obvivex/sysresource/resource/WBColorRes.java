package org.obvivex.sysresource.resource;

/**
 * A plain colour as a resource.
 */
public class WBColorRes extends WBRes {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
