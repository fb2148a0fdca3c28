package com.bramerel.suit.collage.collage;

import android.graphics.Rect;

/**
 * One photo place of a collage template: its frame in the template's units, drawn with the
 * template's corner radius and border width.
 */
public class TemplateItem {
    private final Rect frame;
    private int cornerRadius;
    private int borderWidth;

    public TemplateItem(Rect frame) {
        this.frame = new Rect(frame);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public Rect getFrame() {
        return frame;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
}
