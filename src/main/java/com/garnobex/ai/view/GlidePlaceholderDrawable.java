package com.garnobex.ai.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A list cell's placeholder while its icon loads: the given drawable at its own size, centred, so
 * it is not stretched over cells of any shape.
 */
public class GlidePlaceholderDrawable extends Drawable {
    private final Drawable icon;

    public GlidePlaceholderDrawable(Resources res, int resId) {
        icon = res.getDrawable(resId, null);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int w = Math.min(icon.getIntrinsicWidth(), b.width());
        int h = Math.min(icon.getIntrinsicHeight(), b.height());
        icon.setBounds(b.centerX() - w / 2, b.centerY() - h / 2, b.centerX() + w / 2, b.centerY() + h / 2);
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
