/*
 * Shows one bitmap through a Matrix that the user rotates, scales and moves by touch. The first
 * draw with a nonzero size fits the bitmap centered in the view. Touch events go to
 * UsualGestureDetector, whose callbacks post rotations, scales and translations onto that same
 * matrix and redraw. A change in layout width rescales the matrix by the width ratio, and
 * setImageBitmap drops the matrix so the next draw fits the new bitmap. A recycled bitmap is
 * reloaded from just.tmp in the app's external files directory before drawing.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bramerel.suit.effecter.view.stuffBody.UsualGestureDetector;

import java.io.File;

import org.obvivex.sysutillib.bitmap.BitmapUtil;

public class GestrueView extends View implements View.OnLayoutChangeListener {

    private UsualGestureDetector gestureDetector;

    private Bitmap bodyBitmap;
    /**
     * Null until the first draw with a bitmap and again after setImageBitmap; a gesture callback
     * in that state throws, and its catch drops that gesture.
     */
    private Matrix transform;

    private Paint paint = new Paint();

    public GestrueView(Context context) {
        super(context);
        init(context);
    }

    public GestrueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestrueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            gestureDetector = new UsualGestureDetector(new UsualGestureDetector.UsualGListenerImpl() {
                @Override
                public void usualRotate(float rotate, float x, float y) {
                    try {
                        transform.postRotate(rotate, x, y);
                        GestrueView.this.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void usualScale(float scale, float x, float y) {
                    try {
                        transform.postScale(scale, scale, x, y);
                        GestrueView.this.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void usualTranslate(float deltaX, float deltaY) {
                    try {
                        transform.postTranslate(deltaX, deltaY);
                        GestrueView.this.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            paint.setDither(true);
            paint.setAntiAlias(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addOnLayoutChangeListener(this);
    }

    private void innerDraw(Canvas canvas, Matrix m, int width, int hegiht, boolean indraw) {
        try {
            Matrix m1 = new Matrix(m);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(bodyBitmap, m1, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void lazyTransMatrix(int viewWidth, int viewHeight) {
        if (bodyBitmap != null && !bodyBitmap.isRecycled() && transform == null) {
            transform = new Matrix();
            int w = bodyBitmap.getWidth();
            int h = bodyBitmap.getHeight();
            // Fit-inside scale, then centering offsets: a 500x500 bitmap in a 1000x800 view gets
            // scale min(2, 1.6) = 1.6, becomes 800x800 and is moved by (100, 0).
            float scale = Math.min((viewWidth * 1.0f / w), (viewHeight * 1f / h));
            transform.postScale(scale, scale);
            transform.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        int width = getWidth();
        int hegiht = getHeight();

        // Returning before lazyTransMatrix keeps a zero size from producing a zero scale, which
        // would stick because the matrix is built only once.
        if (width <= 0 || hegiht <= 0) {
            return;
        }

        lazyTransMatrix(width, hegiht);

        if (bodyBitmap == null) {
            return;
        }

        if (bodyBitmap.isRecycled()) {
            try {
                // A copy is reloaded when the bitmap was recycled; if loading fails, the field
                // stays unusable and the check below skips drawing.
                bodyBitmap = BitmapUtil.loadBitmap(getContext(),
                        getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator +
                                "just.tmp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bodyBitmap == null || bodyBitmap.isRecycled()) {
            return;
        }

        innerDraw(canvas, transform, width, hegiht, false);

    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (transform != null) {
            int pw = (oldRight - oldLeft);
            int cw = (right - left);
            if (pw != cw && pw > 0 && cw > 0) {
                // Only the width is compared, and the scale pivots on the view's origin; e.g. a
                // width going from 500 to 1000 doubles the matrix, including its translation.
                float ratio = (float) cw / pw;
                transform.postScale(ratio, ratio);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The detector's result tells Android whether the event was consumed; a false on the
            // down event, including the one returned after an exception, means the rest of that
            // gesture is not delivered here.
            return gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bodyBitmap = bitmap;
        this.transform = null;
        invalidate();
    }


}
