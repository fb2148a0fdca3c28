/*
 * Custom view that stretches the bitmap it holds into the rectangle from the top-left corner to
 * its public width and height fields, drawing nothing when there is no bitmap or it has been
 * recycled. Callers set width, and optionally height, directly; getBitmap and getCurrentRes only
 * read state.
 */
package com.miribex.styleinstabox.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.styleinstabox.freestyle.res.FreeFrameRes;

public class FreeFramesView extends View {

    Paint paint;
    Matrix matrix;
    public int width;
    public int height = 0;

    private Bitmap bitmap = null;
    private boolean ready = false;

    private FreeFrameRes currentRes;

    private Context context;

    public FreeFramesView(Context context) {
        super(context);
        paint = new Paint();
        matrix = new Matrix();
        this.context = context;
    }

    public FreeFramesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        matrix = new Matrix();
        this.context = context;
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    public FreeFrameRes getCurrentRes() {
        return currentRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != bitmap
                && !bitmap.isRecycled()) {
            // Fall back to a square area when no height is set
            if(height == 0) {
                // This writes the field, so later draws keep the square; with width 100 and height
                // 0 the bitmap is drawn into 100 by 100.
                height = width;
            }
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

}
