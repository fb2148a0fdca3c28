package com.bramerel.suit.square.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise to the progress (0..1) of a download. */
public class SquareCircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public SquareCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(w);
        RectF r = new RectF(w, w, getWidth() - w, getHeight() - w);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(r, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawArc(r, -90, 360 * progress, false, paint);
    }
}
