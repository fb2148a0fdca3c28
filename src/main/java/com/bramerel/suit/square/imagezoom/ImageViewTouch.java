/*
 * An image view that lets the user pan with one finger and pinch to zoom and rotate with two, and
 * draws the image through the view's current matrix. When overlay mode is on, it draws a lazily
 * built, roughly blurred copy of the image instead. That copy is kept in blurredBitmap and
 * recycled when overlay is switched, overlay ends, or a new image is set. Touch input runs a small
 * state machine in touchState: 1 is a single-finger drag, 2 follows a lifted second finger, and 3
 * is two-finger zoom and rotate. Each touch-down also posts a message that notifies a
 * TouchStateListener.
 */
package com.bramerel.suit.square.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {
    protected boolean doubleTapEnabled = true;
    // 是否允许缩放
    protected boolean scaleEnabled = true;
    // 是否允许拖动
    protected boolean panEnabled = true;
    // 是否允许旋转
    private boolean rotateEnabled = true;
    public TouchStateListener touchStateListener;

    /**
     * Only read through getRadius. Nothing in this class changes it from 30.
     */
    private int radius = 30;
    /**
     * 缩放系数
     */
    private float zoomFactor = 1;

    public void setRotateEnabled(boolean flag) {
        this.rotateEnabled = flag;
    }

    public void zoomBy(float blurChange) {
        zoom(blurChange);
    }

    public void rotateBy(float rotationChangeAngle) {
        rotate(rotationChangeAngle);
        invalidate();
    }

    public void zoomByAndRedraw(float blurChange) {
        zoom(blurChange);
        invalidate();
    }

    /**
     * The cache is recycled only when it is a separate object from the displayed image, so the
     * image being shown is never recycled here.
     */
    public void recycleBlurredBitmap() {
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            if (blurredBitmap != imageBitmap) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
        }
    }

    /**
     * A null source comes back as null, and a recycled source gives null. Otherwise the source is
     * copied into a new ARGB_8888 bitmap, and three filtered, shrunken copies are drawn over it,
     * each inset by i twentieths of the size. For example, a 400 px wide image gets insets of 20,
     * 40 and 60, so the last copy spans 60 to 340. Under 20 px, the integer division makes every
     * inset 0.
     */
    public Bitmap createBlurBitmap(Bitmap source) {
        if (source == null)
            return source;
        if (source.isRecycled())
            return null;
        Bitmap blurDrawBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(blurDrawBitmap);
        cacheCanvas.drawBitmap(source, 0, 0, null);
        blurPaint.setAntiAlias(true);
        blurPaint.setFilterBitmap(true);

        for (int i = 1; i < 4; i++) {
            int pX = i * (source.getWidth() / 20);
            int pY = i * (source.getHeight() / 20);
            cacheCanvas.drawBitmap(source, null, new RectF(pX, pY, source.getWidth() - pX, source.getHeight() - pY), blurPaint);
        }
        return blurDrawBitmap;
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        touchMode = 1;
    }

    boolean initialized = false;
    /**
     * 图片画笔过滤
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Bitmap blurredBitmap;

    Bitmap imageBitmap;
    Paint blurPaint = new Paint();

    @Override
    protected void onLayoutImage(Drawable drawable, Matrix baseMatrix, float scale, float translate) {
        super.onLayoutImage(drawable, baseMatrix, scale, translate);
        // Recomputed on every layout as a third of the current maximum scale.
        zoomStep = getMaxScale() / 3f;
    }

    /**
     * When true, onDraw shows the blurred copy instead of the image.
     */
    boolean overlay = false;

    /**
     * Draw the pan rotate zoom viewer.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Refreshed on every draw, so the identity checks against blurredBitmap compare with the
        // image being shown now.
        imageBitmap = getImageBitmap();
        if (imageBitmap == null || imageBitmap.isRecycled())
            return;
        // The view matrix is copied so drawing never changes the matrix the view holds.
        Matrix baseMatrix = new Matrix();
        baseMatrix.set(getImageViewMatrix());
        blurPaint.setAntiAlias(true);
        blurPaint.setFilterBitmap(true);
        blurPaint.setDither(true);
        // The blurred copy is built once and then reused on later draws until something clears it.
        if (overlay && blurredBitmap == null) {
            blurredBitmap = createBlurBitmap(imageBitmap);
        }
        if (overlay)
            canvas.drawBitmap(blurredBitmap, baseMatrix, blurPaint);
        else {
            // Leaving overlay mode frees the cached copy right away.
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                if (blurredBitmap != imageBitmap) {
                    blurredBitmap.recycle();
                    blurredBitmap = null;
                }
            }
            canvas.drawBitmap(imageBitmap, baseMatrix, blurPaint);
        }

    }

    /**
     * Returns the blurred copy while one is cached, otherwise the current image, which also
     * refreshes imageBitmap.
     */
    public Bitmap getDisplayBitmap() {
        if (blurredBitmap != null)
            return blurredBitmap;
        return imageBitmap = getImageBitmap();
    }

    public boolean getDoubleTapEnabled() {
        return doubleTapEnabled;
    }


    public int getRadius() {
        return radius;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves a locked touch unconsumed.
        if (touchLocked) {
            return false; //touch locked
        }
        int type = event.getAction() & MotionEvent.ACTION_MASK;
        switch (type) {
            case MotionEvent.ACTION_DOWN:
                // A down event posts message 0, which the handler turns into holdTriggered and a
                // listener call with state 0. Message 1 on up is ignored by the handler.
                touchHandler.sendEmptyMessage(0);
                break;
            case MotionEvent.ACTION_UP:
                touchHandler.sendEmptyMessage(1);
                break;
        }
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchState = 1;
                    lastPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1) {
                        translate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                        lastPoint.set(event.getX(), event.getY());
                    }
                    // After a second finger lifts, the first move only re-anchors lastPoint, so
                    // the remaining finger does not make the image jump.
                    if (touchState == 2) {
                        touchState = 1;
                        lastPoint.set(event.getX(), event.getY());
                    }
                    if (touchState == 3) {
                        if (scaleEnabled) {
                            float spacing = calculateSpacing(event);
                            // Zoom uses the ratio of finger spacing between events. For example,
                            // going from 100 to 120 px zooms by 1.2. Ratios under 0.2 and a zero
                            // previous spacing are skipped.
                            if (lastSpacing != 0 && spacing / lastSpacing >= 0.2f) {
                                float scale = spacing / lastSpacing;
                                zoom(scale);
                            }
                            lastSpacing = spacing;
                        }
                        if (rotateEnabled) {
                            float angle = calculateAngle(event);
                            // Rotation uses the change in the angle between the fingers. For
                            // example, going from 30° to 45° rotates by 15°.
                            rotate(angle - lastAngle);
                            lastAngle = angle;
                        }
                        return true;
                    }
                    // A move that reports a non-primary pointer starts two-finger mode, as
                    // POINTER_DOWN does.
                    if (event.getActionIndex() >= 1) {
                        this.lastSpacing = calculateSpacing(event);
                        this.lastAngle = calculateAngle(event);
                        touchState = 3;
                        calculateMidPoint(midPoint, event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchState = 2;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getActionIndex() >= 1) {
                        this.lastSpacing = calculateSpacing(event);
                        this.lastAngle = calculateAngle(event);
                        touchState = 3;
                        calculateMidPoint(midPoint, event);
                    }
                    break;
            }
        } catch (Exception e) {
            System.out.println("error:" + e.getMessage());
        }
        return true;
    }

    /**
     * The midpoint is the average of the first two pointers' coordinates.
     */
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Moves the image so its bottom edge meets the view's bottom. For example, a bottom at 900 in
     * a 1000 px tall view shifts it down 100.
     */
    public void setBottom() {
        RectF r = getBitmapRect();
        float currentY = r.bottom;
        this.translate(0, this.getHeight() - currentY);
    }

    /**
     * 居中显示
     */
    public void setCenter() {
        // Shifts by half the difference between the left and right gaps, and the same for top and
        // bottom. For example, left 0 and right 600 in an 800 px view moves it 100 px, leaving 100
        // px on each side.
        RectF r = getBitmapRect();
        float currentX = -r.left;
        float currentY = -r.top;
        currentX += (getWidth() - r.right);
        currentY += (getHeight() - r.bottom);
        this.translate(currentX / 2, currentY / 2);
    }

    @Override
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        // The old cache is cleared first so a blurred copy of the previous image is never drawn
        // over the new one.
        recycleBlurredBitmap();
        super.setImageBitmapWithStatKeep(bitmap);
    }

    public void setIsOverlay(boolean overlay) {
        // The cache is dropped on every switch, so the next overlay draw rebuilds it from the
        // current image.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            if (blurredBitmap != imageBitmap) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
        }
        this.overlay = overlay;
        invalidate();
    }

    /**
     * Moves the image so its left edge sits at the view's left edge.
     */
    public void setLeft() {
        RectF r = getBitmapRect();
        float currentX = -r.left;
        this.translate(currentX, 0);
    }

    public void setLockTouch(boolean lock) {
        touchLocked = lock;
    }

    /**
     * Moves the image so its right edge meets the view's right edge.
     */
    public void setRight() {
        RectF r = getBitmapRect();
        float currentX = r.right;
        this.translate(this.getWidth() - currentX, 0);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * 顶部显示
     */
    public void setTop() {
        RectF r = getBitmapRect();
        float currentY = -r.top;
        this.translate(0, currentY);
    }

    /**
     * Returns the direction from pointer 1 to pointer 0 in degrees, from atan2, within -180 to
     * 180.
     */
    private float calculateAngle(MotionEvent ev) {
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        double angle = Math.atan2(y, x);
        return (float) Math.toDegrees(angle);
    }

    /**
     * Returns the straight-line distance between the first two pointers.
     */
    private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected float zoomStep;
    protected boolean touchLocked = false;
    protected int touchMode;
    /**
     * The distance in pixel a touch can wander before we think the user is
     * scrolling
     */
    protected int touchSlop;

    /**
     * Set when a down message is handled.
     */
    private boolean holdTriggered = false;
    private int pendingMode = 0;

    /**
     * Bound to the thread that creates the view, so listener calls run after onTouchEvent has
     * returned.
     */
    private android.os.Handler touchHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            if (what == 0) {
                holdTriggered = true;
                if (touchStateListener != null)
                    touchStateListener.onTouchState(0);
            }
        }
    };

    /**
     * Receives state 0 for each touch-down handled by touchHandler.
     */
    public interface TouchStateListener {
        public void onTouchState(int state);
    }
}
