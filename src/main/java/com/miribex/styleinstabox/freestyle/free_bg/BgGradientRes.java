package com.miribex.styleinstabox.freestyle.free_bg;

import android.graphics.drawable.GradientDrawable;

import org.obvivex.sysresource.resource.WBRes;

/** A two-colour gradient background, top to bottom. */
public class BgGradientRes extends WBRes {
    private final int[] colors;

    public BgGradientRes(int from, int to) {
        colors = new int[]{from, to};
    }

    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    public GradientDrawable getGradient() {
        return getGradientDrawable();
    }
}
