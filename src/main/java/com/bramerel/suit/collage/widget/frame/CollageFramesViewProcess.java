/*
 * Displays a frame border at the size held in the public width and height fields. It draws either
 * a cached bitmap or a live rendering from FrameDrawer that is tinted, faded and scaled by the
 * hue, alpha and size settings. setBorderRes builds a BorderRenderer from the chosen resource, and
 * getBitmap lazily renders and caches the frame. Once a bitmap is cached, onDraw prefers it, so
 * later setting changes stay hidden until setBorderRes or release clears it.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bramerel.suit.collage.collage.ColorFilters;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.bitmap.BitmapUtil;

public class CollageFramesViewProcess extends View {
    /**
     * Callers must set width, and height where known, before setBorderRes and getBitmap, which
     * both read them.
     */
    public int width;
    public int height;
    Paint paint = new Paint();
    Matrix matrix = new Matrix();
    /**
     * True when the repository reports an unlock; it lets non-online frames take the hue, alpha
     * and size adjustments.
     */
    boolean localOnly = false;
    BorderRenderer borderRenderer = null;
    private Bitmap bitmap = null;
    private Context context;
    private CollageFrameBorderRes borderRes;
    private boolean hasBorder = false;
    /**
     * Settings run from 0 to 100 in the mappings below, with defaults of hue 50 (no shift), size
     * 80 (scale 0.8) and alpha 100 (opaque).
     */
    private int hue = 50;
    private int sizeProgress = 80;
    private boolean sizeChanged = false;
    private int alphaProgress = 100;

    public CollageFramesViewProcess(Context context) {
        super(context);
        this.context = context;
        localOnly = FrameResRepository.getInstance(context).isUnlocked();
    }

    public CollageFramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        localOnly = FrameResRepository.getInstance(context).isUnlocked();
    }

    /**
     * Recycles and drops any cached bitmap first; a null resource also removes the renderer, so
     * nothing is drawn.
     */
    public void setBorderRes(CollageFrameBorderRes res) {
        borderRes = res;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (borderRes == null) {
            borderRenderer = null;
            invalidate();
            return;
        }
        borderRenderer = new BorderRenderer(getContext());
        borderRenderer.setFrameLocationType(res.getFrameLocationType());
        borderRenderer.setName(res.getName());
        borderRenderer.setRightBottomCorner(res.getRightBottomCorner());
        borderRenderer.setTopEdge(res.getTopEdge());
        borderRenderer.setBottomEdge(res.getBottomEdge());
        borderRenderer.setLeftTopCorner(res.getLeftTopCorner());
        borderRenderer.setLeftBottomCorner(res.getLeftBottomCorner());
        borderRenderer.setRightTopCorner(res.getRightTopCorner());
        borderRenderer.setRightEdge(res.getRightEdge());
        borderRenderer.setLeftEdge(res.getLeftEdge());
        if(res.getBorderType() != null && res.getBorderType() == CollageFrameBorderRes.BorderType.IMAGE){
            Bitmap src = res.getBorderBitmap();    // 获取资源图片
            // Image-type borders are scaled to the current width, so width must already be set.
            Bitmap na = BitmapUtil.scaleToWidth(src, width);
            if (na != src) {
                if(!src.isRecycled()) {
                    src.recycle(); // 释放原始图片
                }
            }
            bitmap = na;
        }
        hasBorder = true;
        invalidate();
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The renderer is kept, so a later onDraw falls back to live drawing.
        bitmap = null;
        borderRes = null;
    }

    public void reset() {
        hue = 50;
        sizeProgress = 80;
        alphaProgress = 100;
        sizeChanged = false;
        invalidate();
    }

    public Bitmap getBitmap() {
        // Renders only when nothing usable is cached and a renderer exists. This needs a positive
        // width and height, because Bitmap.createBitmap rejects zero sizes.
        if ((bitmap == null || bitmap.isRecycled()) && borderRenderer != null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint p = new Paint();
            // Alpha maps to 0–255 in integers, for example 50 gives 50*255/100 = 127.
            p.setAlpha(alphaProgress * 255 / 100);
            // Hue maps linearly: 0 gives -180, 50 gives 0 and 100 gives 180.
            p.setColorFilter(ColorFilters.adjustHue((hue - 50) * 1.0f / 50 * 180f));
            FrameDrawer.drawFrame(context, width, height, borderRenderer, canvas, p, sizeProgress * 0.01f);
        }
        return bitmap;
    }

    public CollageFrameBorderRes getCurrentRes() {
        return borderRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            // An unset height falls back to width, so the cached bitmap is drawn into a square.
            if (height == 0) {
                height = width;
            }
            Paint p = new Paint();
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, rect, p);
        } else if (borderRenderer != null) {
            Paint p = new Paint();
            // Other frames ignore user adjustments: the fields are forced back to their defaults
            // and the frame is drawn at a fixed scale of 0.8.
            if (borderRenderer.getFrameLocationType() == WBRes.LocationType.ONLINE || localOnly) {
                p.setAlpha(alphaProgress * 255 / 100);
                p.setColorFilter(ColorFilters.adjustHue((hue - 50) * 1.0f / 50 * 180f));
                FrameDrawer.drawFrame(context, width, height, borderRenderer, canvas, p, sizeProgress * 0.01f);
            } else {
                sizeProgress = 80;
                hue = 50;
                alphaProgress = 100;
                FrameDrawer.drawFrame(context, width, height, borderRenderer, canvas, p, 0.8f);
            }
        }
    }

    public void setAlphaProgress(int alphaProgress) {
        this.alphaProgress = alphaProgress;
        this.sizeChanged = false;
        invalidate();
    }

    public void setHue(int hue) {
        this.hue = hue;
        this.sizeChanged = false;
        invalidate();
    }

    public void setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        this.sizeChanged = true;
        invalidate();
    }
}
