package com.evvemex.remove.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import base.common.app.doodle.DoodleController;
import base.common.app.doodle.DoodleHelper;
import base.common.app.doodle.PaintConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted to the view and takes strokes over it. When a stroke ends, the listener
 * gets the strokes as a mask at the picture's size. Setting a picture clears the strokes.
 */
public class DoodleView extends View implements DoodleController {
    private DoodleListener listener;
    private float zoomerScale = 1f;
    private boolean zoomerEnabled;
    private DoodleHelper pen;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private PaintConfig color;
    private Bitmap image;
    private DefaultTouchDetector touchDetector;
    private int size;
    private final List<DoodleItemBase> items = new ArrayList<>();
    private DoodleItemBase drawing;
    private boolean locked;
    private boolean ready;
    private float touchX;
    private float touchY;
    /** Picture pixels to view pixels. */
    private final Matrix matrix = new Matrix();

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoodleListener(DoodleListener listener) {
        this.listener = listener;
    }

    /** The magnification of the zoomer, a loupe over the finger shown while drawing. */
    public void setZoomerScale(float scale) {
        zoomerScale = scale;
    }

    public void enableZoomer(boolean enable) {
        zoomerEnabled = enable;
    }

    public void setPen(DoodleHelper pen) {
        this.pen = pen;
    }

    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public void setColor(PaintConfig color) {
        this.color = color;
    }

    /** Shows the picture instead of the current one and drops the strokes. */
    public void setEraseImage(Bitmap bitmap) {
        image = bitmap;
        items.clear();
        drawing = null;
        fit();
        invalidate();
    }

    /** Starts over with the picture: as setEraseImage, and a stroke still waiting is let go. */
    public void setOriginImage(Bitmap bitmap) {
        locked = false;
        setEraseImage(bitmap);
    }

    public Bitmap getBitmap() {
        return image;
    }

    public DefaultTouchDetector getDefaultTouchDetector() {
        return touchDetector;
    }

    public void setDefaultTouchDetector(DefaultTouchDetector detector) {
        touchDetector = detector;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) {
                listener.onReady(this);
            }
        }
    }

    private void fit() {
        matrix.reset();
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            float s = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
            matrix.setScale(s, s);
            matrix.postTranslate((getWidth() - image.getWidth() * s) / 2, (getHeight() - image.getHeight() * s) / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || locked || image == null || touchDetector == null) {
            return false;
        }
        return touchDetector.onTouchEvent(event);
    }

    private float[] toPicture(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }

    void beginStroke(float x, float y) {
        float[] p = toPicture(x, y);
        drawing = new DoodleItemBase(size / matrix.mapRadius(1f), pen.copy(), color.copy());
        drawing.path.moveTo(p[0], p[1]);
        drawing.path.lineTo(p[0], p[1]);
        items.add(drawing);
        touchX = x;
        touchY = y;
        invalidate();
    }

    void continueStroke(float x, float y) {
        if (drawing != null && shape == DoodleShape.HAND_WRITE) {
            float[] p = toPicture(x, y);
            drawing.path.lineTo(p[0], p[1]);
            touchX = x;
            touchY = y;
            invalidate();
        }
    }

    void endStroke() {
        drawing = null;
        locked = true;
        invalidate();
        Bitmap mask = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        for (DoodleItemBase item : items) {
            item.draw(canvas);
        }
        listener.onDrawFinished(this, mask, new Runnable() {
            @Override
            public void run() {
                locked = false;
            }
        });
    }

    void cancelStroke() {
        items.remove(drawing);
        drawing = null;
        invalidate();
    }

    private void drawPicture(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, 0, 0, null);
        }
        for (DoodleItemBase item : items) {
            item.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPicture(canvas);
        if (pen != null) {
            pen.drawHelpers(canvas, this);
        }
        if (zoomerEnabled && drawing != null) {
            float r = Math.min(getWidth(), getHeight()) / 6f;
            Path loupe = new Path();
            loupe.addCircle(r, r, r, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(loupe);
            canvas.translate(r - touchX * zoomerScale, r - touchY * zoomerScale);
            canvas.scale(zoomerScale, zoomerScale);
            drawPicture(canvas);
            canvas.restore();
        }
    }
}
