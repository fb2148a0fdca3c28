package org.obvivex.syslayerselector.widget.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The straw pointer: a ring at a point, filled with the colour under it.
 */
public class TouchPointView extends View {
    private float pointX = -1;
    private float pointY = -1;
    private int pointColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPoint(float x, float y, int color) {
        pointX = x;
        pointY = y;
        pointColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointX < 0 || pointY < 0) {
            return;
        }
        float radius = 18 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColor);
        canvas.drawCircle(pointX, pointY, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 6);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(pointX, pointY, radius, paint);
    }
}
