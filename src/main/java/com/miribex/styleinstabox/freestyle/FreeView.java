package com.miribex.styleinstabox.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.freestyle.free_bg.BgImageRes;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.drawonview.StickerCanvasView;

import java.util.ArrayList;
import java.util.List;

/**
 * The free canvas: the photos lie scattered on a background (colour, gradient or picture) and each
 * can be picked, moved, scaled and turned with the fingers, flipped, turned by 90 degrees and
 * filtered. Stickers and texts lie on a sticker canvas on top. The result is drawn at any size.
 */
public class FreeView extends FrameLayout {

    public interface OnResultBitmapListener {
        void onResultBitmap(Bitmap bitmap);
    }

    public interface OnFreePhotoEditorBarClickListener {
        void onPhotoSelected(Bitmap bitmap, Uri uri);

        void onPhotoDeselected();
    }

    private static class Photo {
        Bitmap src;
        Bitmap shown;
        Uri uri;
        final Matrix matrix = new Matrix();

        boolean contains(float x, float y) {
            Matrix inv = new Matrix();
            matrix.invert(inv);
            float[] p = {x, y};
            inv.mapPoints(p);
            return p[0] >= 0 && p[1] >= 0 && p[0] <= shown.getWidth() && p[1] <= shown.getHeight();
        }
    }

    private final List<Photo> photos = new ArrayList<>();
    private Photo selected;
    private OnFreePhotoEditorBarClickListener barListener;
    private int bgColor = Color.WHITE;
    private Drawable bgDrawable;
    private Bitmap bgImage;
    private int viewWidth, viewHeight;
    private int cropSize;
    private final StickerCanvasView sfcView_faces;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY, lastDist, lastAngle;

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(0xff3f7fbf);
        sfcView_faces = new StickerCanvasView(context, null);
        sfcView_faces.startRender();
        sfcView_faces.onShow();
        addView(sfcView_faces, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public StickerCanvasView getSfcView_faces() {
        return sfcView_faces;
    }

    public void setViewFreePhotoEditorBarOnClickListener(OnFreePhotoEditorBarClickListener listener) {
        barListener = listener;
    }

    public void setCropSize(int size) {
        cropSize = size;
    }

    /** The canvas size; placed photos keep their place relative to it. */
    public void setViewSize(int width, int height) {
        if (viewWidth > 0 && viewHeight > 0 && (width != viewWidth || height != viewHeight)) {
            for (Photo p : photos) {
                float sx = (float) width / viewWidth, sy = (float) height / viewHeight;
                float[] c = centre(p);
                p.matrix.postScale(Math.min(sx, sy), Math.min(sx, sy), c[0], c[1]);
                p.matrix.postTranslate(c[0] * sx - c[0], c[1] * sy - c[1]);
            }
        }
        viewWidth = width;
        viewHeight = height;
        invalidate();
    }

    /** Lays the photos out in a loose grid, each turned a little. */
    public void setBitmapList(List<Bitmap> bitmaps, List<Uri> uris) {
        photos.clear();
        selected = null;
        int w = viewWidth > 0 ? viewWidth : Math.max(1, getWidth());
        int h = viewHeight > 0 ? viewHeight : Math.max(1, getHeight());
        int n = bitmaps.size();
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (int) Math.ceil(n / (float) cols);
        for (int i = 0; i < n; i++) {
            Photo p = new Photo();
            p.src = bitmaps.get(i);
            p.shown = p.src;
            p.uri = uris != null && i < uris.size() ? uris.get(i) : null;
            float cw = w / (float) cols, ch = h / (float) rows;
            float s = Math.min(cw / p.src.getWidth(), ch / p.src.getHeight()) * 0.85f;
            p.matrix.postScale(s, s);
            p.matrix.postTranslate((i % cols) * cw + (cw - p.src.getWidth() * s) / 2,
                    (i / cols) * ch + (ch - p.src.getHeight() * s) / 2);
            p.matrix.postRotate(i % 2 == 0 ? -6 : 6, (i % cols + 0.5f) * cw, (i / cols + 0.5f) * ch);
            photos.add(p);
        }
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        bgColor = color;
        bgDrawable = null;
        bgImage = null;
        invalidate();
    }

    public void setViewGradientBackground(GradientDrawable drawable) {
        bgDrawable = drawable;
        bgImage = null;
        invalidate();
    }

    /** A picture background: mode 1 repeats it across the canvas, any other stretches it. */
    public void setBackground(int mode, BgImageRes res) {
        Bitmap bmp = res.getLocalImageBitmap();
        if (bmp == null) {
            return;
        }
        bgImage = bmp;
        bgDrawable = null;
        tileBackground = mode == 1;
        invalidate();
    }

    private boolean tileBackground;

    public void setFilter(FilterRes res) {
        if (selected != null) {
            applyFilter(selected, res);
            invalidate();
        }
    }

    public void setFilterAll(FilterRes res) {
        for (Photo p : photos) {
            applyFilter(p, res);
        }
        invalidate();
    }

    private static void applyFilter(Photo p, FilterRes res) {
        res.setSrcBitmap(p.src);
        Bitmap out = res.getIconBitmap();
        if (out != null) {
            p.shown = out;
        }
    }

    /** Mirrors the selected photo left to right in its place. */
    public void flipImage(float unused) {
        if (selected != null) {
            float[] c = centre(selected);
            selected.matrix.postScale(-1, 1, c[0], c[1]);
            invalidate();
        }
    }

    /** Turns the selected photo by 90 degrees clockwise in its place. */
    public void rotateImage(float unused) {
        if (selected != null) {
            float[] c = centre(selected);
            selected.matrix.postRotate(90, c[0], c[1]);
            invalidate();
        }
    }

    private static float[] centre(Photo p) {
        float[] c = {p.shown.getWidth() / 2f, p.shown.getHeight() / 2f};
        p.matrix.mapPoints(c);
        return c;
    }

    public void addSticker(Bitmap bitmap, String name) {
        Sticker sticker = new Sticker();
        sticker.setBitmap(bitmap);
        float s = Math.min(1f, getWidth() / 4f / bitmap.getWidth());
        Matrix scale = new Matrix();
        scale.postScale(s, s);
        Matrix dst = new Matrix();
        dst.postTranslate((getWidth() - bitmap.getWidth() * s) / 2f, (getHeight() - bitmap.getHeight() * s) / 2f);
        sfcView_faces.addSticker(sticker, new Matrix(), dst, scale);
    }

    public int getStickerCount() {
        return sfcView_faces.getStickersCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas, getWidth(), getHeight());
        if (selected != null) {
            RectF r = new RectF(0, 0, selected.shown.getWidth(), selected.shown.getHeight());
            canvas.save();
            canvas.concat(selected.matrix);
            canvas.drawRect(r, framePaint);
            canvas.restore();
        }
    }

    private void drawContent(Canvas canvas, int w, int h) {
        canvas.drawColor(bgColor);
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, w, h);
            bgDrawable.draw(canvas);
        } else if (bgImage != null) {
            if (tileBackground) {
                Paint p = new Paint();
                p.setShader(new BitmapShader(bgImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawRect(0, 0, w, h, p);
            } else {
                canvas.drawBitmap(bgImage, null, new RectF(0, 0, w, h), paint);
            }
        }
        for (Photo p : photos) {
            canvas.drawBitmap(p.shown, p.matrix, paint);
        }
    }

    /** The canvas with its stickers, the longer side maxSize; reported on the main thread. */
    public void getResultBitmap(int maxSize, final OnResultBitmapListener listener) {
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        float s = maxSize / (float) Math.max(w, h);
        Bitmap out = Bitmap.createBitmap(Math.round(w * s), Math.round(h * s), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale(s, s);
        drawContent(canvas, w, h);
        if (getStickerCount() > 0) {
            Bitmap layer = sfcView_faces.getResultBitmap();
            canvas.drawBitmap(layer, 0, 0, paint);
            layer.recycle();
        }
        final Bitmap result = out;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResultBitmap(result);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    lastDist = distance(e);
                    lastAngle = angle(e);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                x = e.getX(keep);
                y = e.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (e.getPointerCount() >= 2) {
                    float d = distance(e), a = angle(e);
                    float[] c = centre(selected);
                    if (lastDist > 0) {
                        selected.matrix.postScale(d / lastDist, d / lastDist, c[0], c[1]);
                    }
                    selected.matrix.postRotate(a - lastAngle, c[0], c[1]);
                    lastDist = d;
                    lastAngle = a;
                } else {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Picks the topmost photo under the point and brings it to the front, or drops the pick. */
    private void select(float x, float y) {
        Photo hit = null;
        for (int i = photos.size() - 1; i >= 0 && hit == null; i--) {
            if (photos.get(i).contains(x, y)) {
                hit = photos.get(i);
            }
        }
        selected = hit;
        if (hit != null) {
            photos.remove(hit);
            photos.add(hit);
            if (barListener != null) {
                barListener.onPhotoSelected(hit.shown, hit.uri);
            }
        } else if (barListener != null) {
            barListener.onPhotoDeselected();
        }
        invalidate();
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
