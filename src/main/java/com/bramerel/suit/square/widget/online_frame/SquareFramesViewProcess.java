/*
 * Displays a SquareFrameRes at width by height and can export it as a bitmap, with alpha, hue and
 * size set by progress values. setCurrentRes clears the cache and, for an IMAGE frame, fills it
 * with the frame's image scaled to width. Other frames are drawn by SquareFrameDrawer on every
 * onDraw until getBitmap renders them once into the cache. Once the cache is filled, onDraw only
 * stretches it into place, so progress changes show again only after setCurrentRes clears it.
 */
package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bramerel.suit.square.square.ColorFilterHelper;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.bitmap.BitmapUtil;

public class SquareFramesViewProcess extends View {
    private Context context;

    /**
     * These are public and set from outside, and must be set before getBitmap, because
     * Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0.
     */
    public int width;
    public int height;

    private SquareFrameRes currentRes;

    private Bitmap cachedBitmap = null;
    private boolean needsRender = false;
    public SquareFramesViewProcess(Context context) {
        super(context);
        this.context = context;
    }

    public SquareFramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public void setCurrentRes(SquareFrameRes currentRes) {
        this.currentRes = currentRes;
        // The view owns the cache, so the old bitmap is recycled before the reference is dropped.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        previewRes = null;
        if(this.currentRes == null) {
            invalidate();
            return;
        }

        previewRes = currentRes;
        //load bitmap to cache
        if(currentRes.getFrameType() != null && currentRes.getFrameType() == SquareFrameRes.SquareFrameType.IMAGE) {
            Bitmap bitmap = currentRes.getLocalImageBitmap();
            // The source is recycled only when it differs from the scaled result, so a same-object
            // return never recycles the cache.
            Bitmap bitmap1 = BitmapUtil.scaleToWidth(bitmap, width);
            cachedBitmap = bitmap1;
            if (bitmap != bitmap1 && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        needsRender = true;
        invalidate();
    }

    /**
     * previewRes is kept, so a later onDraw still draws that frame through SquareFrameDrawer.
     */
    public void releaseResources() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        currentRes = null;
    }


    public void resetAdjustments() {
        hueProgress = 50;
        sizeProgress = 80;
        alphaProgress = 100;
        sizeAdjusted = false;
        invalidate();
    }

    Matrix matrix = new Matrix();

    public Bitmap getBitmap() {
        if(cachedBitmap == null || cachedBitmap.isRecycled()) {
            if(previewRes != null) {
                cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cachedBitmap);

                Paint paint = new Paint();
                paint.setAlpha(255 * alphaProgress / 100);
                // Maps progress 0..100 to a hue shift of -180..180 degrees: 50 gives 0 and 75
                // gives 90. Alpha 50 gives 255*50/100 = 127 in integer math, and sizeProgress 80
                // scales by 0.8.
                float hue = 180 * ((hueProgress - 50) * 1 / 50f);
                paint.setColorFilter(ColorFilterHelper.adjustHue(hue));
                SquareFrameDrawer.drawFrame(context, width, height, previewRes, canvas, paint, 0.01f * sizeProgress);
            }
        }

        return cachedBitmap;
    }

    public  SquareFrameRes getCurrentRes() {
        return currentRes;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(cachedBitmap != null && !cachedBitmap.isRecycled()) {
            // A height of 0 is treated as a square whose side is width.
            if (height == 0) {
                height = width;
            }
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(cachedBitmap, null, rect, paint);
            return;
        } else if(previewRes != null) {
            Paint paint = new Paint();

            if(previewRes.getLocationType() == WBRes.LocationType.ONLINE) {
                paint.setAlpha(255 * alphaProgress / 100);
                float hue = 180 * ((hueProgress - 50) * 1 / 50f);
                paint.setColorFilter(ColorFilterHelper.adjustHue(hue));
                SquareFrameDrawer.drawFrame(context, width, height, previewRes, canvas, paint, 0.01f * sizeProgress);
            }else {
                sizeProgress = 80;
                hueProgress = 50;
                alphaProgress = 100;
                SquareFrameDrawer.drawFrame(context, width, height, previewRes, canvas, paint, 0.8f);
            }
        }
    }

    public void setAlphaProgress(int alphaProgress) {
        this.alphaProgress = alphaProgress;
        sizeAdjusted = false;
        invalidate();
    }

    public void setHue(int hue) {
        this.hueProgress = hue;
        sizeAdjusted = false;
        invalidate();
    }


    public void setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        sizeAdjusted = true;
        invalidate();
    }

    private int hueProgress = 50;
    private int sizeProgress = 80;
    private boolean sizeAdjusted = false;

    private int alphaProgress = 100;
    SquareFrameRes previewRes = null;
}
