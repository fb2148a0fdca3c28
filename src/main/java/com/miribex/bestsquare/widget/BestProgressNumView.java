/*
 * Draws the current progress number in white, centered in the view, and sets the text size to a
 * third of the width on every draw; setProgress stores the value and requests a redraw.
 */
package com.miribex.bestsquare.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.cyvirix.lib.util.DensityUtils;

public class BestProgressNumView extends View {
    private Paint textPaint;
    private Paint ringPaint;
    private RectF arcBounds;
    private Rect textBounds;
    private int progress;
    private int padding = 7;


    public BestProgressNumView(Context context) {
        super(context);
        // Converts the 7 dp default to pixels once, in place.
        padding = DensityUtils.dip2px(getContext(), padding);
        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAlpha(180);
        ringPaint.setStrokeWidth(5);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);


        arcBounds = new RectF();
        textBounds = new Rect();
    }

    public BestProgressNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = DensityUtils.dip2px(getContext(), padding);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);


        arcBounds = new RectF();
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextSize(getWidth() / 3);
        String txt = progress + "";
        textPaint.getTextBounds(txt, 0, txt.length(), textBounds);
        // Centering uses the measured text bounds, whose top is negative above the baseline, with
        // integer division: width and height 300 and bounds 110 wide, 70 high, left 5, top -70
        // give x = 95 - 5 = 90 and y = 115 + 70 = 185.
        canvas
                .drawText(
                        txt,
                        (getWidth() - textBounds.width()) / 2
                                - textBounds.left,
                        (getHeight() - textBounds.height()) / 2
                                - textBounds.top, textPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
