/*
 * A base View that updates its size before each draw and leaves the painting to subclasses. onDraw
 * stores the current width and height in viewWidth, viewHeight and bounds, then calls drawContent,
 * so subclasses can read those fields inside drawContent. It also gives subclasses a shared Paint
 * with dithering, anti-aliasing and bitmap filtering turned on, plus ready-made Porter-Duff
 * transfer modes for combining layers.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class BMReDrawView extends View {

    protected Paint paint = new Paint();

    protected PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    protected PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    protected PorterDuffXfermode xorMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

    protected PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    protected PorterDuffXfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    protected PorterDuffXfermode srcOutMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    protected int viewWidth = 0;
    protected int viewHeight = 0;
    protected Rect bounds = new Rect();

    public BMReDrawView(Context context) {
        super(context);
        initPaint();
    }

    public BMReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BMReDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Every constructor calls this, so the Paint flags are set however the view is created.
     */
    private void initPaint(){
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Clears the will-not-draw flag so the framework runs onDraw, and with it drawContent, for
        // this view.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // bounds always covers the whole view from the origin. For example, a 1080x600 view gives
        // (0, 0, 1080, 600).
        bounds.set(0, 0 , viewWidth , viewHeight);
        drawContent(canvas);
    }

    public abstract void drawContent(Canvas canvas);
}
