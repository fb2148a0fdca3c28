package com.miribex.bestsquare.lib.border;

import android.graphics.Bitmap;

/** A built frame picture and the band widths on each side that the photo must leave free. */
public class BorderBitmapInfo {
    private final Bitmap bitmap;
    private final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public BorderBitmapInfo(Bitmap bitmap, int left, int top, int right, int bottom) {
        this.bitmap = bitmap;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }
}
