/*
 * Image view that can stroke a rectangle border over the drawn image. The border is toggled with
 * setShowBorder, and its colour and width are read from package-visible fields on each draw.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BestBorderImageView extends ImageView {
    int borderColor = 0xFF888888;
    float borderWidth = 2;
    Paint borderPaint = new Paint();
    RectF borderRect = new RectF();
    boolean showBorder = false;

    public BestBorderImageView(Context context) {
        super(context);
    }

    public BestBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BestBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showBorder) {
            borderRect.left = 0;
            borderRect.top = 0;
            // Only the right and bottom edges are inset. The stroke is centred on the rectangle,
            // so with width 2 the left and top show 1px, while the right and bottom show the full
            // 2px inside the view.
            borderRect.right = getWidth() - borderWidth;
            borderRect.bottom = getHeight() - borderWidth;

            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRect(borderRect, borderPaint);
        }
    }

    /**
     * Does not call invalidate, so the change shows only on the view's next redraw.
     */
    public void setShowBorder(boolean b) {
        showBorder = b;
    }

}
