package com.miribex.bestsquare.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose picture sits fitted in the view (the base matrix) under a user transform
 * (transformMatrix) that pans, zooms and rotates about the view centre.
 */
public class BestImageViewTouchBase extends ImageView {
    protected Matrix baseMatrix = new Matrix();
    protected Matrix transformMatrix = new Matrix();
    /** Touch mode of the subclass: 1 drag, 2 one finger left a pinch, 3 pinch. */
    protected int mode = 0;
    protected PointF lastPoint = new PointF();
    protected float oldDist = 0;
    protected float oldAngle = 0;
    protected PointF zoomCenter = new PointF();
    protected int layoutWidth = 0;
    protected int layoutHeight = 0;
    private float maxScale = 4f;

    public BestImageViewTouchBase(Context context) {
        this(context, null, 0);
    }

    public BestImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BestImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        setScaleType(ScaleType.MATRIX);
    }

    /** Called when a new picture is fitted; baseScale is its fit scale. */
    protected void onBitmapChanged(Drawable drawable, Matrix matrix, float baseScale, float maxScale) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        transformMatrix.reset();
        fitBase();
    }

    /** Replaces the picture of the same size, keeping the user's pan, zoom and rotation. */
    public void setImageBitmapWithStatKeep(Bitmap bm) {
        super.setImageBitmap(bm);
        updateMatrix(transformMatrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutWidth = right - left;
        layoutHeight = bottom - top;
        if (changed) {
            fitBase();
        }
    }

    private void fitBase() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        if (d == null || getWidth() <= 0 || getHeight() <= 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(getImageViewMatrix());
        onBitmapChanged(d, baseMatrix, scale, maxScale);
    }

    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(transformMatrix);
        return m;
    }

    public Bitmap getImageBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The picture's bounds on the view. */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        RectF r = new RectF();
        if (d != null) {
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageViewMatrix().mapRect(r);
        }
        return r;
    }

    /** The user zoom over the fitted picture. */
    public float getScale() {
        float[] v = new float[9];
        transformMatrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public float getMaxScale() {
        return maxScale;
    }

    protected void updateMatrix(Matrix matrix) {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    public void resetMatrix() {
        transformMatrix.reset();
        updateMatrix(transformMatrix);
    }

    public void panBy(float dx, float dy) {
        transformMatrix.postTranslate(dx, dy);
        updateMatrix(transformMatrix);
    }

    public void zoomBy(float scale) {
        transformMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        updateMatrix(transformMatrix);
    }

    public void rotateBy(float degrees) {
        transformMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        updateMatrix(transformMatrix);
    }
}
