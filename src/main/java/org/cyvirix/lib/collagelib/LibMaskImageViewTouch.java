package org.cyvirix.lib.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * One photo place of a collage: the photo fills it and can be dragged inside it; the place's mask
 * and the round corners cut its outline.
 */
public class LibMaskImageViewTouch extends ImageView {

    /** The turn and mirror state of the photo; nothing turns or mirrors it yet. */
    public static class BitmapInfo {
        private int rotationDegree = 0;
        private boolean horizontalMirror = false;

        public int getRotationDegeree() {
            return rotationDegree;
        }

        public boolean getIsHorizontalMirror() {
            return horizontalMirror;
        }
    }

    private Bitmap srcBitmap;
    private Uri uri;
    private Bitmap mask;
    private float radius = 0;
    private final BitmapInfo bitmapInfo = new BitmapInfo();
    private float offsetX = 0, offsetY = 0;
    private float lastX, lastY;
    private boolean dragging;
    private final int touchSlop;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public LibMaskImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public BitmapInfo getBitmapInfo() {
        return bitmapInfo;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Shows the photo centred and filling the place. */
    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        offsetX = 0;
        offsetY = 0;
        setImageBitmap(bitmap);
        updateMatrix();
    }

    /** Shows the photo in place of the current one, keeping where it was moved to. */
    public void setSrcBitmapKeepState(Bitmap bitmap) {
        srcBitmap = bitmap;
        setImageBitmap(bitmap);
        updateMatrix();
    }

    /** Empties the place while its photo is worked on; the place keeps its Uri and state. */
    public void setImagesetImageBitmapWithStatKeepNull() {
        setImageBitmap(null);
    }

    public void resetPosition() {
        offsetX = 0;
        offsetY = 0;
        updateMatrix();
    }

    /** Moves the photo inside its place; it never leaves a gap at an edge. */
    public void moveBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        if (srcBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / srcBitmap.getWidth(),
                (float) getHeight() / srcBitmap.getHeight());
        float spareX = (srcBitmap.getWidth() * scale - getWidth()) / 2;
        float spareY = (srcBitmap.getHeight() * scale - getHeight()) / 2;
        offsetX = Math.max(-spareX, Math.min(spareX, offsetX));
        offsetY = Math.max(-spareY, Math.min(spareY, offsetY));
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate(-spareX + offsetX, -spareY + offsetY);
        setImageMatrix(m);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    cancelLongPress();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moveBy(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        int layer = canvas.saveLayer(bounds, null);
        if (radius > 0) {
            Path clip = new Path();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
        if (mask != null && !mask.isRecycled()) {
            canvas.drawBitmap(mask, null, bounds, maskPaint);
        }
        canvas.restoreToCount(layer);
    }
}
