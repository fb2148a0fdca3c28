package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bramerel.suit.square.widget.crop.callback.OverlayViewChangeListener;

/** Dims the picture outside the crop rectangle (centred, at the target aspect ratio) and draws its frame and grid. */
public class OverlayView extends View {
    private final RectF cropRect = new RectF();
    private float ratio;
    private int dimmed = 0x8c000000, rows = 2, cols = 2;
    private boolean circle, showFrame = true, showGrid = true;
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG), grid = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OverlayViewChangeListener changeListener;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        grid.setStyle(Paint.Style.STROKE);
        frame.setColor(0xffffffff);
        grid.setColor(0x80ffffff);
    }

    public void processStyledAttributes(TypedArray a) {
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener l) { changeListener = l; }
    public void setFreestyleCropEnabled(boolean e) { }
    public void setDimmedColor(int c) { dimmed = c; }
    public void setCircleDimmedLayer(boolean c) { circle = c; }
    public void setShowCropFrame(boolean s) { showFrame = s; }
    public void setCropFrameColor(int c) { frame.setColor(c); }
    public void setCropFrameStrokeWidth(int w) { frame.setStrokeWidth(w); }
    public void setShowCropGrid(boolean s) { showGrid = s; }
    public void setCropGridRowCount(int n) { rows = n; }
    public void setCropGridColumnCount(int n) { cols = n; }
    public void setCropGridColor(int c) { grid.setColor(c); }
    public void setCropGridStrokeWidth(int w) { grid.setStrokeWidth(w); }

    public void setTargetAspectRatio(float r) {
        ratio = r;
        if (getWidth() > 0) layoutRect();
        else post(this::layoutRect);
    }

    private void layoutRect() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float r = ratio > 0 ? ratio : w / h;
        float cw = Math.min(w, h * r), ch = cw / r;
        float l = getPaddingLeft() + (w - cw) / 2, t = getPaddingTop() + (h - ch) / 2;
        cropRect.set(l, t, l + cw, t + ch);
        if (changeListener != null) changeListener.onCropRectUpdated(cropRect);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        layoutRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Path p = new Path();
        if (circle) p.addOval(cropRect, Path.Direction.CW);
        else p.addRect(cropRect, Path.Direction.CW);
        canvas.clipOutPath(p);
        canvas.drawColor(dimmed);
        canvas.restore();
        if (showGrid) {
            for (int i = 1; i <= rows; i++) {
                float y = cropRect.top + cropRect.height() * i / (rows + 1);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, grid);
            }
            for (int i = 1; i <= cols; i++) {
                float x = cropRect.left + cropRect.width() * i / (cols + 1);
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, grid);
            }
        }
        if (showFrame) canvas.drawRect(cropRect, frame);
    }
}
