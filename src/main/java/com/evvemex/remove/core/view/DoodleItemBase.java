package com.evvemex.remove.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import base.common.app.doodle.DoodleHelper;
import base.common.app.doodle.PaintConfig;

/**
 * A stroke: its path and width in picture pixels, and copies of the pen and colour it was begun
 * with.
 */
public class DoodleItemBase implements doodle.core.paint.api.IDoodleItem {
    final Path path = new Path();
    private final float size;
    private final DoodleHelper pen;
    private final PaintConfig color;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    DoodleItemBase(float size, DoodleHelper pen, PaintConfig color) {
        this.size = size;
        this.pen = pen;
        this.color = color;
    }

    void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
        pen.config(this, paint);
        color.config(this, paint);
        canvas.drawPath(path, paint);
    }
}
