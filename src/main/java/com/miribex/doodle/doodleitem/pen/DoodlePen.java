package com.miribex.doodle.doodleitem.pen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.core.IDoodleItem;
import com.miribex.doodle.core.IDoodlePen;

/**
 * Pens: ERASER clears what was drawn, LITTLE_PATTERN stamps the colour's bitmaps along the stroke;
 * the others draw the stroke with the colour.
 */
public enum DoodlePen implements IDoodlePen {
    BRUSH, LITTLE_PATTERN, ERASER, COPY, TEXT, BITMAP, MOSAIC;

    @Override
    public void config(IDoodleItem doodleItem, Paint paint) {
        if (this == ERASER) {
            paint.setShader(null);
            paint.setColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setXfermode(null);
        }
    }

    @Override
    public IDoodlePen copy() {
        return this;
    }

    @Override
    public void drawHelpers(Canvas canvas, IDoodle doodle) {
    }
}
