package com.miribex.libmirror.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.InputStream;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.sticker.drawonview.StickerCanvasView;

/**
 * The mirror picture. A flat layout splits the view into a grid of cells: one cell shows the
 * picture, each neighbour shows it flipped across their shared edge. A 3D layout shows the picture
 * over the whole view and, inside a shape taken from the template's mask (mirror_3d/NAME/l|r.png),
 * its mirror image. Move and zoom shift the picture in every cell; filter and border apply to all.
 * A sticker canvas lies on top.
 */
public class MirrorView extends FrameLayout {

    public enum LayoutType {
        TOPBOTTOM, BOTTOMTOP, LEFTRIGHT, RIGHTLEFT, LEFTBOTTOM, TOPRIGHT,
        FOURLEFTRIGHT, FOURRIGHTLEFT, FOURTOPBOTTOM, FOURBOTTOMTOP, FOURTOPTOP, FOURBOTTOMBOTTOM,
        SIXLEFTRIGHT, SIXRIGHTLEFT,
        THREE_APPLE, THREE_APPLE_R, THREE_PAGES, THREE_PAGES_R, THREE_COVER, THREE_COVER_R, THREE_WINDOW,
        THREE_WINDOW_R, THREE_SIYE, THREE_CLOCK, THREE_CLOCK_R, THREE_FLY, THREE_FLY_R, THREE_BOOK, THREE_BOOK_R,
        THREE_HEART, THREE_HEART_R, THREE_DOUBLE_HEART, THREE_DOUBLE_HEART_R, THREE_HEART2, THREE_HEART2_R,
        THREE_YEZI, THREE_YEZI_R, THREE_CIRCLE, THREE_CIRCLE_R, THREE_DOUBLE_CIRCLE, THREE_DOUBLE_CIRCLE_R,
        THREE_TRIANGLE, THREE_TRIANGLE_R, THREE_SCREEN, THREE_SCREEN_R, THREE_SHIELD, THREE_SHIELD_R
    }

    public interface OnfocusChangedListener {
        void onFocusChange(boolean newFocus);
    }

    public interface OnSizeChanged {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public OnfocusChangedListener mFocusListener;
    private OnSizeChanged sizeChanged;
    private LayoutType layoutType = LayoutType.LEFTRIGHT;
    private Bitmap picture;
    private Bitmap filtered;
    private Bitmap border;
    private Bitmap mask;
    private float moveX, moveY, zoom = 1f;
    private int mirrorWidth, mirrorHeight;
    private final StickerCanvasView stickerCanvasView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MirrorView(Context context) {
        this(context, null);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        stickerCanvasView = new StickerCanvasView(context);
        stickerCanvasView.initCanvas();
        addView(stickerCanvasView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvasView;
    }

    public void setSizeChanged(OnSizeChanged listener) {
        sizeChanged = listener;
    }

    public void setLayoutType(LayoutType type) {
        layoutType = type;
        mask = null;
        String name = type.name();
        if (name.startsWith("THREE_")) {
            boolean right = name.endsWith("_R");
            String dir = name.substring(6, right ? name.length() - 2 : name.length()).toLowerCase();
            try (InputStream in = getContext().getAssets().open("mirror_3d/" + dir + "/" + (right ? "r" : "l") + ".png")) {
                mask = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                mask = null;
            }
        }
        invalidate();
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public void setPictureImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        filtered = null;
        invalidate();
    }

    public void setPictureImageBitmap(LayoutType type) {
        layoutType = type;
        invalidate();
    }

    /** The size the view is laid out at; the style itself lives in the layout type. */
    public void setMirrorStyle(Object style, int width, int height) {
        updateMirrorSize(width, height);
        invalidate();
    }

    public void updateMirrorSize(int width, int height) {
        mirrorWidth = width;
        mirrorHeight = height;
        requestLayout();
        invalidate();
    }

    public void setFilter(GPUFilterRes res) {
        if (filtered != null && filtered != picture) {
            filtered.recycle();
        }
        filtered = picture == null || res == null ? null : GPUFilter.filterForType(getContext(), picture, res.getFilterType());
        invalidate();
    }

    public void setBorderRes(WBBorderRes res, boolean lowMemory) {
        border = res == null ? null : res.getLocalImageBitmap();
        invalidate();
    }

    public void ImageMove(int dx, int dy) {
        moveX += dx;
        moveY += dy;
        invalidate();
    }

    public void Zoom(float scale) {
        zoom *= scale;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChanged != null) {
            sizeChanged.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mFocusListener != null) {
            mFocusListener.onFocusChange(true);
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMirror(canvas, getWidth(), getHeight(), 1f);
    }

    /** The mirror picture (without stickers) at the given width, the height from the view's ratio. */
    public Bitmap getOutputImage(int size) {
        int w = getWidth() > 0 ? getWidth() : Math.max(1, mirrorWidth);
        int h = getHeight() > 0 ? getHeight() : Math.max(1, mirrorHeight);
        int outH = Math.max(1, Math.round(size * (float) h / w));
        Bitmap out = Bitmap.createBitmap(size, outH, Bitmap.Config.ARGB_8888);
        drawMirror(new Canvas(out), size, outH, size / (float) w);
        return out;
    }

    private void drawMirror(Canvas canvas, int w, int h, float unit) {
        Bitmap src = filtered != null ? filtered : picture;
        if (src == null || src.isRecycled() || w <= 0 || h <= 0) {
            return;
        }
        if (layoutType.name().startsWith("THREE_")) {
            boolean right = layoutType.name().endsWith("_R");
            drawCell(canvas, src, new RectF(0, 0, w, h), right, false, unit);
            RectF inner = new RectF(w * 0.2f, h * 0.2f, w * 0.8f, h * 0.8f);
            int layer = canvas.saveLayer(inner, null);
            drawCell(canvas, src, inner, !right, false, unit);
            if (mask != null) {
                Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(mask, null, inner, p);
            }
            canvas.restoreToCount(layer);
        } else {
            int[] g = grid(layoutType);
            int cols = g[0], rows = g[1], c0 = g[2], r0 = g[3];
            for (int c = 0; c < cols; c++) {
                for (int r = 0; r < rows; r++) {
                    RectF cell = new RectF(w * c / (float) cols, h * r / (float) rows,
                            w * (c + 1) / (float) cols, h * (r + 1) / (float) rows);
                    boolean flipH = Math.abs(c - c0) % 2 == 1;
                    boolean flipV = Math.abs(r - r0) % 2 == 1;
                    if (layoutType == LayoutType.LEFTBOTTOM || layoutType == LayoutType.TOPRIGHT) {
                        flipH = flipV = c != c0 || r != r0;
                    }
                    drawCell(canvas, src, cell, flipH, flipV, unit);
                }
            }
        }
        if (border != null && !border.isRecycled()) {
            canvas.drawBitmap(border, null, new RectF(0, 0, w, h), paint);
        }
    }

    /** {columns, rows, column of the picture, row of the picture} of a flat layout. */
    private static int[] grid(LayoutType t) {
        switch (t) {
            case TOPBOTTOM: return new int[]{1, 2, 0, 0};
            case BOTTOMTOP: return new int[]{1, 2, 0, 1};
            case RIGHTLEFT: return new int[]{2, 1, 1, 0};
            case LEFTBOTTOM: return new int[]{2, 1, 0, 0};
            case TOPRIGHT: return new int[]{1, 2, 0, 0};
            case FOURLEFTRIGHT: return new int[]{2, 2, 0, 0};
            case FOURRIGHTLEFT: return new int[]{2, 2, 1, 0};
            case FOURTOPBOTTOM: return new int[]{2, 2, 0, 1};
            case FOURBOTTOMTOP: return new int[]{2, 2, 1, 1};
            case FOURTOPTOP: return new int[]{1, 4, 0, 0};
            case FOURBOTTOMBOTTOM: return new int[]{4, 1, 0, 0};
            case SIXLEFTRIGHT: return new int[]{3, 2, 0, 0};
            case SIXRIGHTLEFT: return new int[]{3, 2, 1, 0};
            default: return new int[]{2, 1, 0, 0};
        }
    }

    /** The picture cropped to the cell's shape (centre, zoom and move applied), flipped as asked. */
    private void drawCell(Canvas canvas, Bitmap src, RectF cell, boolean flipH, boolean flipV, float unit) {
        float cellRatio = cell.width() / cell.height();
        float sw = src.getWidth(), sh = src.getHeight();
        float cw = Math.min(sw, sh * cellRatio) / zoom;
        float ch = cw / cellRatio;
        float perPx = cw / cell.width() * unit;
        float left = (sw - cw) / 2 - moveX * perPx;
        float top = (sh - ch) / 2 - moveY * perPx;
        if (cw <= sw && ch <= sh) {
            // zoomed in or at full size: the crop stays inside the picture
            left = Math.max(0, Math.min(sw - cw, left));
            top = Math.max(0, Math.min(sh - ch, top));
        }
        Rect from = new Rect(Math.round(left), Math.round(top), Math.round(left + cw), Math.round(top + ch));
        canvas.save();
        Matrix m = new Matrix();
        m.setScale(flipH ? -1 : 1, flipV ? -1 : 1, cell.centerX(), cell.centerY());
        canvas.concat(m);
        canvas.drawBitmap(src, from, cell, paint);
        canvas.restore();
    }

    public void dispose() {
        if (filtered != null && filtered != picture && !filtered.isRecycled()) {
            filtered.recycle();
        }
        filtered = null;
        picture = null;
        border = null;
        mask = null;
        stickerCanvasView.clearStickers();
    }
}
