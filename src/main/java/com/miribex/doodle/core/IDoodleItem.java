package com.miribex.doodle.core;

import android.graphics.Canvas;

/**
 * One drawn item, in the picture's pixel coordinates.
 */
public interface IDoodleItem {
    IDoodlePen getPen();

    IDoodleShape getShape();

    IDoodleColor getColor();

    /** Stroke width in picture pixels. */
    float getSize();

    void draw(Canvas canvas);
}
