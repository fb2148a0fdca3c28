/*
 * Draws one stored bitmap stretched over the whole view with a Paint whose alpha, color filter and
 * transfer mode can be set from outside. setImageBitmap keeps the bitmap in a field and never
 * hands it to ImageView. onDraw does not call super, so only that field is painted and nothing
 * else from ImageView. The Paint is created by whichever setter or onDraw runs first, and each
 * setter then invalidates so the view redraws with the new paint state. Replacing the bitmap or
 * calling recycleBitmap recycles the old one, so this view owns the bitmaps it is given.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bramerel.suit.square.square.ColorFilterHelper;

public class SquareLightImageView extends ImageView {
    /**
     * Created lazily and null until then, so getLeakPaint can return null before any setter or
     * draw has run.
     */
    Paint paint;

    /**
     * The last value passed to setPaintAlpha, which Paint.setAlpha takes in the range 0 to 255.
     * Only the paint's own alpha affects drawing.
     */
    int alpha = 255;

    /**
     * The last color given to setPaintColorFilter. The paint holds the filter that
     * ColorFilterHelper.adjustHue built from it.
     */
    int filterColor = 0;

    /**
     * XferMode
     */
    PorterDuffXfermode xfermode;

    /**
     * Set on the canvas in onDraw so the stretched bitmap is anti-aliased and filtered. The first
     * argument, 0, clears no flags, and the second adds both flags.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


    /**
     * The only image onDraw paints. It is recycled when it is replaced by a different bitmap or
     * when recycleBitmap is called.
     */
    Bitmap bitmap;

    public SquareLightImageView(Context context) {
        super(context);
    }

    public SquareLightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPaintAlpha(int alpha) {
        this.alpha = alpha;
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setPaintColorFilter(int color) {
        this.filterColor = color;
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }

        // The color is turned into a filter by ColorFilterHelper.adjustHue, and that filter
        // replaces any filter set before.
        paint.setColorFilter(ColorFilterHelper.adjustHue(color));
        invalidate();
    }


    /**
     * Frees the pixels unless they are already recycled, then drops the reference, so onDraw draws
     * nothing afterwards. A bitmap obtained earlier through getImageBitmap must not be drawn after
     * this call.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public Paint getLeakPaint() {
        return paint;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }

        canvas.setDrawFilter(drawFilter);
        // Drawing is skipped before layout has given the view a size, and when there is no bitmap.
        // The destination rect stretches the whole bitmap, so a 100×50 bitmap on a 300×300 view is
        // scaled unevenly to 300×300.
        if (getWidth() > 0 && getHeight() > 0) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            }
        }

    }


    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The old bitmap is recycled only when a different one comes in, so setting the same
        // bitmap again keeps it usable. Passing null recycles the current bitmap and leaves
        // nothing to draw.
        if (this.bitmap != bitmap) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
        this.bitmap = bitmap;
        invalidate();
    }


    public void setPaintXfermode(PorterDuffXfermode xfermode) {

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
        this.xfermode = xfermode;
        // The transfer mode sets how the bitmap blends with what is already on the canvas. Passing
        // null clears it.
        paint.setXfermode(xfermode);
        invalidate();
    }

}
