package com.bramerel.suit.collage.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bramerel.suit.collage.executor.TaskExecutor;
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageFramesViewProcess;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.instatextview.textview.ShowTextStickerView;
import org.obvivex.syssnap.DragSnapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage: the photos laid into the places of a template (each photo filling its place,
 * centre-cropped), with an outer border, an inner gap, rounded corners, a rotation and an optional
 * shadow, over a background drawable (tinted by the hue). Over the photos lie the frame, the
 * stickers and texts, and the snap text bar. A tap on a photo makes it the photo being edited
 * (mirror, flip, rotate, filter, delete act on it); dragging one photo onto another swaps them.
 */
public class LibCollageView extends FrameLayout {
    public interface OnPhotoSelectedListener {
        void onPhotoSelected(View photoView, String pos);
    }

    public interface OnPhotoExchangeListener {
        void onPhotoExchangeEnd();

        void onPhotoExchanged(View photoView, int index, String info);
    }

    public interface OnTextTagListener {
        void onTagDismissed(RelativeLayout view);

        void onTagAdded(RelativeLayout view);
    }

    public interface OnFilterClickListener {
        void onFilterClick(RelativeLayout view);
    }

    public interface OnFilterFinishListener {
        void onFinished();
    }

    public interface OnExportListener {
        void onExported(Bitmap bitmap);
    }

    public int imageCount;
    public List<Bitmap> bitmapList;
    public int backgroundColor = Color.WHITE;
    public OnPhotoSelectedListener photoSelectedListener;
    public OnPhotoExchangeListener photoExchangeListener;
    public OnTextTagListener textTagListener;

    private final List<Bitmap> shown = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PhotoLayer photoLayer;
    private final CollageFramesViewProcess frameView;
    private final StickerCanvasView stickerView;
    private final DragSnapView snapView;
    private CollageStyle style;
    private Drawable background;
    private float hue;
    private float outerWidth, innerWidth, radius;
    private int rotation;
    private boolean shadow;
    private int editIndex = -1, selectedIndex = -1, tappedIndex = -1;
    private int stickerCount;

    public LibCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoLayer = new PhotoLayer(context);
        frameView = new CollageFramesViewProcess(context);
        stickerView = new StickerCanvasView(context, null);
        stickerView.startRender();
        snapView = new DragSnapView(context, null);
        addView(photoLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(snapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float d = getResources().getDisplayMetrics().density;
        outerWidth = 4 * d;
        innerWidth = 4 * d;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameView.width = w;
        frameView.height = h;
        if (frameView.getCurrentRes() != null) {
            frameView.setBorderRes(frameView.getCurrentRes());
        }
    }

    // ---------------------------------------------------------------- template and photos

    public void setCollageStyle(CollageStyle style, int height, int width) {
        if (style != null) {
            this.style = style;
        }
        photoLayer.invalidate();
    }

    public void applyCollageStyle(CollageStyle style, int height, int width) {
        setCollageStyle(style, height, width);
    }

    public void setBitmapList(List<Bitmap> list) {
        bitmapList = list;
        resetShown();
    }

    public void setCollageImages(List<Bitmap> list, boolean refresh) {
        bitmapList = list;
        imageCount = list.size();
        resetShown();
    }

    private void resetShown() {
        shown.clear();
        if (bitmapList != null) {
            shown.addAll(bitmapList);
        }
        editIndex = -1;
        photoLayer.invalidate();
    }

    /** The places of the template in view pixels, outer border and inner gap taken off. */
    private List<RectF> places(int w, int h, float scale) {
        List<RectF> out = new ArrayList<>();
        if (style == null) {
            return out;
        }
        float outer = outerWidth * scale, inner = innerWidth * scale / 2f;
        float aw = w - 2 * outer, ah = h - 2 * outer;
        for (TemplateItem item : style.getItems()) {
            Rect f = item.getFrame();
            float u = CollageStyle.UNITS;
            RectF r = new RectF(outer + f.left * aw / u, outer + f.top * ah / u, outer + f.right * aw / u, outer + f.bottom * ah / u);
            r.left += f.left > 0 ? inner : 0;
            r.top += f.top > 0 ? inner : 0;
            r.right -= f.right < u ? inner : 0;
            r.bottom -= f.bottom < u ? inner : 0;
            out.add(r);
        }
        return out;
    }

    /** Draws background, shadows and photos for a w x h picture; scale is picture px per view px. */
    private void drawCollage(Canvas canvas, int w, int h, float scale, boolean marks) {
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.setColorFilter(hue == 0 ? null : ColorFilters.adjustHue(hue));
            background.draw(canvas);
        } else {
            canvas.drawColor(backgroundColor);
        }
        List<RectF> places = places(w, h, scale);
        canvas.save();
        canvas.rotate(rotation, w / 2f, h / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float r = radius * scale;
        for (int i = 0; i < places.size() && i < shown.size(); i++) {
            RectF place = places.get(i);
            Bitmap bmp = shown.get(i);
            if (shadow) {
                Paint sp = new Paint(Paint.ANTI_ALIAS_FLAG);
                sp.setColor(0x66000000);
                RectF s = new RectF(place);
                s.offset(4 * scale, 4 * scale);
                canvas.drawRoundRect(s, r, r, sp);
            }
            if (bmp == null || bmp.isRecycled()) {
                continue;
            }
            canvas.save();
            android.graphics.Path clip = new android.graphics.Path();
            clip.addRoundRect(place, r, r, android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
            float s = Math.max(place.width() / bmp.getWidth(), place.height() / bmp.getHeight());
            Matrix m = new Matrix();
            m.postScale(s, s);
            m.postTranslate(place.centerX() - bmp.getWidth() * s / 2f, place.centerY() - bmp.getHeight() * s / 2f);
            canvas.drawBitmap(bmp, m, paint);
            canvas.restore();
            if (marks && (i == editIndex || i == selectedIndex)) {
                Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
                mark.setStyle(Paint.Style.STROKE);
                mark.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
                mark.setColor(i == selectedIndex ? Color.CYAN : Color.YELLOW);
                canvas.drawRoundRect(place, r, r, mark);
            }
        }
        canvas.restore();
    }

    private int indexAt(float x, float y) {
        float[] p = {x, y};
        Matrix m = new Matrix();
        m.postRotate(-rotation, getWidth() / 2f, getHeight() / 2f);
        m.mapPoints(p);
        List<RectF> places = places(getWidth(), getHeight(), 1f);
        for (int i = 0; i < places.size() && i < shown.size(); i++) {
            if (places.get(i).contains(p[0], p[1])) {
                return i;
            }
        }
        return -1;
    }

    private class PhotoLayer extends View {
        private int downIndex = -1;
        private float downX, downY;
        private boolean dragging;

        PhotoLayer(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawCollage(canvas, getWidth(), getHeight(), 1f, true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downIndex = indexAt(e.getX(), e.getY());
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    return downIndex >= 0;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && downIndex >= 0 && shown.size() > 1
                            && Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                        selectedIndex = downIndex;
                        invalidate();
                        if (photoExchangeListener != null) {
                            photoExchangeListener.onPhotoExchanged(LibCollageView.this, downIndex, "");
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        int target = indexAt(e.getX(), e.getY());
                        if (target >= 0 && target != downIndex) {
                            swap(downIndex, target);
                        }
                        selectedIndex = -1;
                        dragging = false;
                        invalidate();
                        if (photoExchangeListener != null) {
                            photoExchangeListener.onPhotoExchangeEnd();
                        }
                    } else if (downIndex >= 0) {
                        tap(downIndex);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    private void tap(int index) {
        if (photoSelectedListener != null) {
            photoSelectedListener.onPhotoSelected(this, String.valueOf(index));
        }
        if (index == editIndex) {
            editIndex = -1;
            photoLayer.invalidate();
            if (textTagListener != null) {
                textTagListener.onTagDismissed(null);
            }
            return;
        }
        editIndex = index;
        tappedIndex = index;
        photoLayer.invalidate();
        if (textTagListener != null) {
            textTagListener.onTagAdded(null);
        }
    }

    private void swap(int a, int b) {
        if (bitmapList != null && a < bitmapList.size() && b < bitmapList.size()) {
            bitmapList.set(a, bitmapList.set(b, bitmapList.get(a)));
        }
        shown.set(a, shown.set(b, shown.get(a)));
    }

    public void clearSelection() {
        selectedIndex = -1;
        photoLayer.invalidate();
    }

    /** Ends the editing of the tapped photo. */
    public void removeEditor() {
        editIndex = -1;
        photoLayer.invalidate();
    }

    /** Mirrors the photo being edited: -180 left to right, 0 top to bottom. */
    public void flip(int degree) {
        Matrix m = new Matrix();
        if (degree == -180) {
            m.postScale(-1, 1);
        } else {
            m.postScale(1, -1);
        }
        transformEdited(m);
    }

    /** Turns the photo being edited by 90 or -90 degrees. */
    public void rotate(int degree) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        transformEdited(m);
    }

    private void transformEdited(Matrix m) {
        if (editIndex < 0 || editIndex >= shown.size()) {
            return;
        }
        Bitmap src = bitmapList.get(editIndex);
        bitmapList.set(editIndex, Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
        Bitmap s = shown.get(editIndex);
        shown.set(editIndex, Bitmap.createBitmap(s, 0, 0, s.getWidth(), s.getHeight(), m, true));
        photoLayer.invalidate();
    }

    /** Deletes the photo last tapped from the collage's (and the caller's) list. */
    public void resetLayout() {
        if (tappedIndex >= 0 && bitmapList != null && tappedIndex < bitmapList.size() && bitmapList.size() > 1) {
            bitmapList.remove(tappedIndex);
            tappedIndex = -1;
            imageCount = bitmapList.size();
        }
        resetShown();
    }

    // ---------------------------------------------------------------- adjust

    public void setBorderWidths(int value, int inner, int outer) {
        if (inner >= 0) {
            innerWidth = inner;
        }
        if (outer >= 0) {
            outerWidth = outer;
        }
        photoLayer.invalidate();
    }

    /** The outer border as its slider value (half the width). */
    public float getOuterWidth() {
        return outerWidth / 2f;
    }

    public float getInnerWidth() {
        return innerWidth;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        photoLayer.invalidate();
    }

    /** The corner radius in dp, as the adjust slider shows it. */
    public float getRadius() {
        return radius / getResources().getDisplayMetrics().density;
    }

    public void setRotationDegree(int degree) {
        rotation = degree;
        photoLayer.invalidate();
    }

    public int getRotaitonDegree() {
        return rotation;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        photoLayer.invalidate();
    }

    // ---------------------------------------------------------------- background, filters

    public void setSquareBackground(Drawable drawable) {
        background = drawable;
        photoLayer.invalidate();
    }

    public void setHueValue(float hue) {
        this.hue = hue;
    }

    public void refresh() {
        photoLayer.invalidate();
    }

    /** Filters the photo being edited. */
    public void setFilter(GPUImageFilter filter, OnFilterFinishListener listener) {
        final int index = editIndex;
        if (index < 0 || index >= shown.size()) {
            listener.onFinished();
            return;
        }
        Bitmap src = bitmapList.get(index);
        TaskExecutor.getExecutor().execute(() -> {
            Bitmap out = filter.filter(src);
            main.post(() -> {
                if (index < shown.size()) {
                    shown.set(index, out);
                }
                photoLayer.invalidate();
                listener.onFinished();
            });
        });
    }

    /** Filters every photo with the resource's filter at the intensity (0-100). */
    public void setAllFilter(Context context, org.obvivex.instafilter.e.ConfigFilterRes res, int intensity, OnFilterFinishListener listener) {
        GPUImageFilter filter = res.getFilter();
        filter.setIntensity(intensity / 100f);
        List<Bitmap> sources = new ArrayList<>(bitmapList);
        TaskExecutor.getExecutor().execute(() -> {
            List<Bitmap> out = new ArrayList<>();
            for (Bitmap b : sources) {
                out.add(b == null || b.isRecycled() ? b : filter.filter(b));
            }
            main.post(() -> {
                shown.clear();
                shown.addAll(out);
                photoLayer.invalidate();
                listener.onFinished();
            });
        });
    }

    public void setFilterOnClickListener(OnFilterClickListener listener) {
    }

    // ---------------------------------------------------------------- frame

    public void setFrameBorder(CollageFrameBorderRes res) {
        frameView.width = getWidth();
        frameView.height = getHeight();
        frameView.setBorderRes(res);
    }

    public void removeFrame() {
        frameView.setBorderRes(null);
    }

    public void setFrameSize(int size) {
        frameView.setSizeProgress(size);
    }

    public void setFrameAlpha(int alpha) {
        frameView.setAlphaProgress(alpha);
    }

    public void setFrameHue(int hue) {
        frameView.setHue(hue);
    }

    public void setFrameVisible(boolean visible) {
        frameView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    // ---------------------------------------------------------------- stickers, text, snap

    public void addSticker(Bitmap bitmap, String name) {
        Sticker sticker = new Sticker();
        sticker.setBitmap(bitmap);
        Matrix dst = new Matrix();
        float s = Math.min(1f, getWidth() / 3f / Math.max(1, bitmap.getWidth()));
        dst.postScale(s, s);
        dst.postTranslate((getWidth() - bitmap.getWidth() * s) / 2f, (getHeight() - bitmap.getHeight() * s) / 2f);
        stickerView.addSticker(sticker, new Matrix(), dst, new Matrix());
        stickerCount++;
    }

    public int getStickerCount() {
        return stickerCount;
    }

    public StickerCanvasView getSfcView_faces() {
        return stickerView;
    }

    public DragSnapView getDragSnapView() {
        return snapView;
    }

    public void setTextView(ShowTextStickerView textView) {
        textView.setStickerCanvasView(stickerView);
    }

    // ---------------------------------------------------------------- export, release

    /** Draws the collage, its frame and stickers into a picture whose long side is size. */
    public void exportImage(int size, OnExportListener listener) {
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        float scale = size / (float) Math.max(w, h);
        int ow = Math.round(w * scale), oh = Math.round(h * scale);
        Bitmap out = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawCollage(canvas, ow, oh, scale, false);
        canvas.save();
        canvas.scale(scale, scale);
        if (frameView.getVisibility() == VISIBLE) {
            frameView.draw(canvas);
        }
        stickerView.draw(canvas);
        canvas.restore();
        listener.onExported(out);
    }

    public void recycleBitmaps() {
        shown.clear();
        frameView.release();
    }

    public void clearCollage() {
        style = null;
        background = null;
    }
}
