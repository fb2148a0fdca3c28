package com.miribex.bestsquare.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import org.cyvirix.lib.resource.WBRes;

/** A gradient background between two colours, top-left to bottom-right. */
public class PatternRes extends WBRes {
    private int startColor;
    private int endColor;

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap bmp = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        GradientDrawable d = getGradientDrawable();
        d.setBounds(0, 0, 120, 120);
        d.draw(new Canvas(bmp));
        return bmp;
    }
}
