package com.miribex.styleinstabox.manager.resource;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.cyvirix.lib.resource.WBImageRes;

/** A resource of the older selector bars: an image, or a colour shown as a swatch. */
public class TRes extends WBImageRes {
    private Integer colorValue;

    public void setColorValue(int color) {
        colorValue = color;
    }

    public int getColorValue() {
        return colorValue == null ? Color.WHITE : colorValue;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (colorValue == null) return super.getIconBitmap();
        Bitmap swatch = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        swatch.eraseColor(colorValue);
        return swatch;
    }
}
