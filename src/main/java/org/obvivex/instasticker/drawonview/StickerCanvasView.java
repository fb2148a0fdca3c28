package org.obvivex.instasticker.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.util.StickerCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent layer of stickers over a picture. One finger moves the sticker under it, two
 * fingers scale and turn it; a touch on empty space deselects.
 */
public class StickerCanvasView extends View {

    private static class Item {
        final Sticker sticker;
        final Matrix matrix;

        Item(Sticker sticker, Matrix matrix) {
            this.sticker = sticker;
            this.matrix = matrix;
        }

        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return false;
            }
            float[] p = {x, y};
            inverse.mapPoints(p);
            return p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getStickerWidth() && p[1] <= sticker.getStickerHeight();
        }
    }

    private final List<Item> items = new ArrayList<>();
    private Item current;
    private StickerCallBack callBack;
    private boolean rendering;
    private boolean shown = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void startRender() {
        rendering = true;
        invalidate();
    }

    public void onShow() {
        shown = true;
        invalidate();
    }

    public void setStickerCallBack(StickerCallBack callBack) {
        this.callBack = callBack;
    }

    /** Places a sticker with matrix src, then scale, then dst (dst carries the offset), and selects it. */
    public void addSticker(Sticker sticker, Matrix src, Matrix dst, Matrix scale) {
        Matrix matrix = new Matrix();
        if (src != null) {
            matrix.set(src);
        }
        if (scale != null) {
            matrix.postConcat(scale);
        }
        if (dst != null) {
            matrix.postConcat(dst);
        }
        current = new Item(sticker, matrix);
        items.add(current);
        if (callBack != null) {
            callBack.onStickerSelected(sticker);
        }
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public int getStickersCount() {
        return items.size();
    }

    public void clearStickers() {
        items.clear();
        current = null;
        invalidate();
    }

    /** The stickers, without the selection frame, on a transparent bitmap of this view's size. */
    public Bitmap getResultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Item item : items) {
            item.sticker.drawInCanvas(canvas, item.matrix, paint);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rendering || !shown) {
            return;
        }
        for (Item item : items) {
            item.sticker.drawInCanvas(canvas, item.matrix, paint);
        }
        if (current != null) {
            RectF frame = new RectF(0, 0, current.sticker.getStickerWidth(), current.sticker.getStickerHeight());
            current.matrix.mapRect(frame);
            canvas.drawRect(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        current = items.get(i);
                        break;
                    }
                }
                if (callBack != null) {
                    if (current != null) {
                        callBack.onStickerSelected(current.sticker);
                    } else {
                        callBack.onStickerDeselected();
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return current != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    float a = angle(event);
                    float cx = (event.getX(0) + event.getX(1)) / 2f;
                    float cy = (event.getY(0) + event.getY(1)) / 2f;
                    if (lastDistance > 0) {
                        current.matrix.postScale(d / lastDistance, d / lastDistance, cx, cy);
                    }
                    current.matrix.postRotate(a - lastAngle, cx, cy);
                    lastDistance = d;
                    lastAngle = a;
                } else {
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_UP:
                if (current != null && callBack != null) {
                    callBack.onStickerChanged(current.sticker);
                }
                return current != null;
            default:
                return false;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
