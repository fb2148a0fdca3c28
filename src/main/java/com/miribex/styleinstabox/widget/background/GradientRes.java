package com.miribex.styleinstabox.widget.background;

import android.graphics.drawable.GradientDrawable;

import org.cyvirix.lib.resource.WBRes;

/**
 * A gradient background: colours from the start edge of the orientation; graType is the
 * GradientDrawable type (0 linear, 1 radial from the centre).
 */
public class GradientRes extends WBRes {
    private int[] colors;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    private int graType = GradientDrawable.LINEAR_GRADIENT;

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    public void setGraType(int graType) {
        this.graType = graType;
    }

    /** A new drawable each call; a radial one reaches the far corners once bounds are set. */
    public GradientDrawable getGradientDrawable() {
        GradientDrawable drawable = new GradientDrawable(orientation, colors) {
            @Override
            protected void onBoundsChange(android.graphics.Rect r) {
                super.onBoundsChange(r);
                if (graType == RADIAL_GRADIENT) {
                    setGradientRadius((float) Math.hypot(r.width(), r.height()) / 2f);
                }
            }
        };
        drawable.setGradientType(graType);
        if (graType == GradientDrawable.RADIAL_GRADIENT) {
            drawable.setGradientRadius(100f);
        }
        return drawable;
    }
}
