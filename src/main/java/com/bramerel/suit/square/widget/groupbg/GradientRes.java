package com.bramerel.suit.square.widget.groupbg;

import android.graphics.drawable.GradientDrawable;

import org.obvivex.sysresource.resource.WBRes;

/** A two-colour gradient background of the background bar. */
public class GradientRes extends WBRes {
    private final int[] colors;
    private final GradientDrawable.Orientation orientation;

    public GradientRes(int startColor, int endColor, GradientDrawable.Orientation orientation) {
        this.colors = new int[]{startColor, endColor};
        this.orientation = orientation;
    }

    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(orientation, colors);
    }
}
