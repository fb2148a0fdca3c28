package com.bramerel.suit.collage.widget.groupbg;

import android.graphics.drawable.GradientDrawable;

import org.obvivex.sysresource.resource.WBRes;

/** A gradient background between two colours. */
public class GradientBgRes extends WBRes {
    private final int[] colors;
    private final GradientDrawable.Orientation orientation;

    public GradientBgRes(String name, GradientDrawable.Orientation orientation, int... colors) {
        setName(name);
        this.orientation = orientation;
        this.colors = colors;
    }

    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(orientation, colors);
    }
}
