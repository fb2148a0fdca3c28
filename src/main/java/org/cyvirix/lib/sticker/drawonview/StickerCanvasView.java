package org.cyvirix.lib.sticker.drawonview;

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

import org.cyvirix.lib.sticker.core.Sticker;
import org.cyvirix.lib.sticker.util.StickerCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over a picture. A tap selects the sticker under the finger (the one drawn last
 * wins) and a drag moves it; the round handle at the selected sticker's top-right corner asks the
 * owner to remove it.
 */
public class StickerCanvasView extends View {

    private static class Entry {
        final Sticker sticker;
        final Matrix matrix = new Matrix();

        Entry(Sticker sticker) {
            this.sticker = sticker;
        }

        RectF bounds() {
            RectF r = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
            matrix.mapRect(r);
            return r;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private Entry current;
    private StickerCallBack callBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float handleRadius;
    private float lastX, lastY;
    private boolean moved;

    public StickerCanvasView(Context context) {
        this(context, null);
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6);
        framePaint.setColor(Color.WHITE);
    }

    public void initCanvas() {
        entries.clear();
        current = null;
    }

    public void setStickerCallBack(StickerCallBack callBack) {
        this.callBack = callBack;
    }

    /** Adds the sticker on top, placed by scale, then the given matrix, then the translation. */
    public void addSticker(Sticker sticker, Matrix matrix, Matrix transMatrix, Matrix scaleMatrix) {
        Entry entry = new Entry(sticker);
        entry.matrix.set(scaleMatrix);
        entry.matrix.postConcat(matrix);
        entry.matrix.postConcat(transMatrix);
        entries.add(entry);
        current = entry;
        invalidate();
    }

    public void stickerChanged() {
        if (callBack != null && current != null) {
            callBack.onStickerChanged(current.sticker);
        }
    }

    public int getStickersCount() {
        return entries.size();
    }

    public Sticker getCurRemoveSticker() {
        return current == null ? null : current.sticker;
    }

    public void removeCurSticker() {
        if (current != null) {
            entries.remove(current);
            current = null;
            invalidate();
        }
    }

    public void clearStickers() {
        entries.clear();
        current = null;
        invalidate();
    }

    /** Puts a new picture in place of the sticker, keeping where it stands. */
    public void replaceSticker(Sticker old, Sticker sticker) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).sticker == old) {
                Entry entry = new Entry(sticker);
                entry.matrix.set(entries.get(i).matrix);
                entries.set(i, entry);
                if (current != null && current.sticker == old) {
                    current = entry;
                }
            }
        }
        invalidate();
    }

    /** The stickers alone on a transparent bitmap the size of this view; null when it has no size. */
    public Bitmap getResultBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (Entry e : entries) {
            e.sticker.drawInCanvas(canvas, e.matrix, paint);
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Entry e : entries) {
            e.sticker.drawInCanvas(canvas, e.matrix, paint);
        }
        if (current != null) {
            RectF r = current.bounds();
            canvas.drawRect(r, framePaint);
            canvas.drawCircle(r.right, r.top, handleRadius, framePaint);
        }
    }

    private Entry hit(float x, float y) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).bounds().contains(x, y)) {
                return entries.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                moved = false;
                if (current != null) {
                    RectF r = current.bounds();
                    if (Math.hypot(x - r.right, y - r.top) <= handleRadius * 1.5) {
                        if (callBack != null) {
                            callBack.onStickerRemove();
                        } else {
                            removeCurSticker();
                        }
                        return true;
                    }
                }
                Entry hit = hit(x, y);
                if (hit == null) {
                    if (current != null) {
                        current = null;
                        invalidate();
                        if (callBack != null) {
                            callBack.onStickerDeselected();
                        }
                    }
                    return false;
                }
                current = hit;
                entries.remove(hit);
                entries.add(hit);
                invalidate();
                if (callBack != null) {
                    callBack.onStickerSelected(hit.sticker);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    moved = moved || x != lastX || y != lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved && current != null && callBack != null) {
                    callBack.onStickerChanged(current.sticker);
                }
                return true;
            default:
                return true;
        }
    }
}
