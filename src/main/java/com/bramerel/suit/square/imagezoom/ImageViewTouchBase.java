package com.bramerel.suit.square.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base of the square editor's picture view: the picture is laid into the view by a base matrix
 * (fit by the display type) and moved by a user matrix (zoom, rotate, pan, mirror around the view's
 * centre). getImageViewMatrix() is their product, which the subclass draws with.
 */
public abstract class ImageViewTouchBase extends ImageView {

    public enum DisplayType {NONE, FIT_TO_SCREEN, FIT_IF_BIGGER}

    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private Bitmap bitmap;
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    protected int touchState = 0;
    protected PointF lastPoint = new PointF();
    protected PointF midPoint = new PointF();
    protected float lastSpacing = 0;
    protected float lastAngle = 0;

    public ImageViewTouchBase(Context context) {
        this(context, null, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        setScaleType(ScaleType.MATRIX);
    }

    /** Called after the base matrix is laid out for a new picture or size. */
    protected void onLayoutImage(Drawable drawable, Matrix baseMatrix, float scale, float translate) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) refreshDisplay();
    }

    /** Lays the picture into the view again by the display type. */
    public void refreshDisplay() {
        baseMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        if (displayType == DisplayType.NONE || (displayType == DisplayType.FIT_IF_BIGGER && s > 1)) s = 1;
        baseMatrix.postScale(s, s);
        baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        onLayoutImage(getDrawable(), baseMatrix, s, 0);
        invalidate();
    }

    /** Shows a new picture with the view reset. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        suppMatrix.reset();
        setImageBitmapWithStatKeep(bm);
    }

    /** Shows a new picture keeping the user's zoom, turn and position. */
    public void setImageBitmapWithStatKeep(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        refreshDisplay();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The picture's bounds on the view. */
    public RectF getBitmapRect() {
        if (bitmap == null) return new RectF();
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(r);
        return r;
    }

    /** The user's zoom (1 = as laid out). */
    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public float getMaxScale() {
        if (bitmap == null || getWidth() == 0) return 3f;
        return Math.max(3f, 3f * Math.max((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight()));
    }

    public void zoom(float scale) {
        suppMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    public void rotate(float degrees) {
        suppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /** Turns the picture on by the given degrees about the view's centre (the edit bar's 90° steps). */
    public void rotateTo(float degrees) {
        rotate(degrees);
    }

    /** Mirrors the picture about the view's centre: 180 left to right, otherwise top to bottom. */
    public void setReversal(float k) {
        if (k == 180f) suppMatrix.postScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        else suppMatrix.postScale(1, -1, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    public void translate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        invalidate();
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }
}
