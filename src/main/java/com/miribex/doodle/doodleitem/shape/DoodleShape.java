package com.miribex.doodle.doodleitem.shape;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.core.IDoodleItem;
import com.miribex.doodle.core.IDoodleShape;

/**
 * Shapes: the first three follow the finger, the others span from where the touch began to where
 * it is.
 */
public enum DoodleShape implements IDoodleShape {
    HAND_WRITE, DOTTED_LINE, OUTER_GLOW, ARROW, LINE, FILL_CIRCLE, HOLLOW_CIRCLE, FILL_RECT, HOLLOW_RECT;

    @Override
    public void config(IDoodleItem doodleItem, Paint paint) {
        float size = doodleItem.getSize();
        paint.setStyle(this == FILL_CIRCLE || this == FILL_RECT ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setPathEffect(this == DOTTED_LINE ? new DashPathEffect(new float[]{size, size * 2}, 0) : null);
        paint.setMaskFilter(this == OUTER_GLOW ? new BlurMaskFilter(Math.max(1, size / 2), BlurMaskFilter.Blur.SOLID) : null);
    }

    /** True for the shapes that follow the finger. */
    public boolean isFreehand() {
        return this == HAND_WRITE || this == DOTTED_LINE || this == OUTER_GLOW;
    }

    @Override
    public IDoodleShape copy() {
        return this;
    }

    @Override
    public void drawHelpers(Canvas canvas, IDoodle doodle) {
    }
}
