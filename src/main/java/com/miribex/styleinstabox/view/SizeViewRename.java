package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.miribex.styleinstabox.activity.SizeActivity;
import com.miribex.styleinstabox.lib.border.TBorderRes;

import org.cyvirix.lib.bitmap.BitmapCrop;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.listener.OnFilterFinishedListener;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

/**
 * The size editor's square: SizeView's background layers and zoomable picture, where the picture
 * is built from the original as filter and vignette, then light leak, then the frame effect
 * (shadow, feather, overlays) and border. SizeView reads that picture through the fetcher this
 * this view hands it.
 */
public class SizeViewRename extends SizeView {

    public interface OnGetResultBitmapListener {
        void getResultBitmapSuccess(Bitmap bitmap);
    }

    private OnGetResultBitmapListener resultListener;
    private Bitmap ori, filtered, picture, leak;
    private WBRes filterRes, vignetteRes;
    private String effect;
    private TBorderRes effectBorder, border;

    public SizeViewRename(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOriginBimtapFetch(new SizeActivity.OriginBimtapFetch() {
            @Override
            public Bitmap fetchOriBitmap() {
                return picture;
            }

            @Override
            public boolean fetchCanByRecycle() {
                return false;
            }
        });
    }

    public void setOnGetResultBitmapListener(OnGetResultBitmapListener listener) {
        resultListener = listener;
    }

    /** The editor's photo; the view keeps it and shows it fitted. */
    public void initSetPictureImageBitmap(Bitmap bmp) {
        ori = bmp;
        filtered = bmp;
        picture = compose();
        setPictureImageBitmap(picture, true);
    }

    public void setFilter(WBRes res, OnFilterFinishedListener listener) {
        filterRes = res;
        refilter(listener);
    }

    public void setVignette(WBRes res, OnFilterFinishedListener listener) {
        vignetteRes = res;
        refilter(listener);
    }

    private void refilter(OnFilterFinishedListener listener) {
        if (ori == null) return;
        AsyncSizeProcess.executeAsyncFilter(getContext(), ori, filterRes, vignetteRes, listener, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap result) {
                if (result == null || ori == null) return;
                if (filtered != ori && filtered != null) filtered.recycle();
                filtered = result;
                rebuild();
            }
        });
    }

    /** The light-leak image screened over the picture; a resource without an image removes it. */
    public void setLightBitmap(WBImageRes res) {
        if (leak != null) leak.recycle();
        leak = res == null ? null : res.getLocalImageBitmap();
        rebuild();
    }

    public void setShadow(boolean on, TBorderRes withRes) { setEffect("shadow", on, withRes); }
    public void setFeatherBitmap(boolean on, TBorderRes withRes) { setEffect("feather", on, withRes); }
    public void setOverlapping(boolean on, TBorderRes withRes) { setEffect("overlapping", on, withRes); }
    public void setBlurOverlay(boolean on, TBorderRes withRes) { setEffect("blurOverlay", on, withRes); }
    public void setOverlay(boolean on, TBorderRes withRes) { setEffect("overlay", on, withRes); }

    private void setEffect(String name, boolean on, TBorderRes withRes) {
        if (on) {
            effect = name;
            effectBorder = withRes;
        } else if (name.equals(effect)) {
            effect = null;
            effectBorder = null;
        } else {
            return;
        }
        rebuild();
    }

    /** A nine-piece border round the picture; listener, when given, is told once it shows. */
    public void setBorder(TBorderRes res, OnFilterFinishedListener listener) {
        border = res;
        rebuild();
        if (listener != null) listener.postFinished();
    }

    public void clearBorder() {
        if (border == null) return;
        border = null;
        rebuild();
    }

    private void rebuild() {
        if (filtered == null) return;
        Bitmap old = picture;
        picture = compose();
        if (getRoundCorner() > 0) {
            toRoundCorner(getRoundCorner());
            if (old != null && !old.isRecycled()) old.recycle();
        } else {
            setPictureImageBitmapWithStatKeep(picture, false);
        }
    }

    /** A new bitmap: filtered, then leak, then the frame effect and the borders. */
    private Bitmap compose() {
        Bitmap p = filtered.copy(Bitmap.Config.ARGB_8888, true);
        if (leak != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            new Canvas(p).drawBitmap(leak, null, new RectF(0, 0, p.getWidth(), p.getHeight()), paint);
        }
        if (effect != null) p = replace(p, frameEffect(p));
        if (effectBorder != null && effectBorder.hasPieces()) p = replace(p, effectBorder.drawOn(p));
        if (border != null && border.hasPieces()) p = replace(p, border.drawOn(p));
        return p;
    }

    private static Bitmap replace(Bitmap old, Bitmap now) {
        if (now != old) old.recycle();
        return now;
    }

    private Bitmap frameEffect(Bitmap p) {
        int w = p.getWidth(), h = p.getHeight(), m = Math.min(w, h) / 16;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (effect.equals("shadow")) {
            // a soft dark shadow below and right of the picture
            Bitmap out = Bitmap.createBitmap(w + 2 * m, h + 2 * m, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(out);
            for (int i = m; i > 0; i -= Math.max(1, m / 6)) {
                paint.setColor(Color.argb(24, 0, 0, 0));
                c.drawRoundRect(new RectF(m + m / 2f - i, m + m / 2f - i, m + w + m / 2f + i, m + h + m / 2f + i), i, i, paint);
            }
            c.drawBitmap(p, m, m, null);
            return out;
        }
        Canvas c = new Canvas(p);
        if (effect.equals("feather")) {
            // the edges fade out to transparent
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            float[][] edges = {{0, 0, m, 0}, {w, 0, w - m, 0}, {0, 0, 0, m}, {0, h, 0, h - m}};
            for (float[] e : edges) {
                paint.setShader(new LinearGradient(e[0], e[1], e[2], e[3], Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
                c.drawRect(0, 0, w, h, paint);
            }
        } else if (effect.equals("overlapping")) {
            // three copies, each inset further
            Bitmap copy = p.copy(Bitmap.Config.ARGB_8888, false);
            for (int i = 1; i < 4; i++) {
                c.drawBitmap(copy, null, new RectF(i * w / 20f, i * h / 20f, w - i * w / 20f, h - i * h / 20f), paint);
            }
            copy.recycle();
        } else if (effect.equals("blurOverlay")) {
            // the picture, smaller, over a blurred copy of itself
            Bitmap copy = p.copy(Bitmap.Config.ARGB_8888, false);
            Bitmap blurred = FastBlurFilter.blur(p.copy(Bitmap.Config.ARGB_8888, true), Math.max(2, m), true);
            c.drawBitmap(blurred, null, new RectF(0, 0, w, h), paint);
            c.drawBitmap(copy, null, new RectF(2 * m, 2 * m, w - 2 * m, h - 2 * m), paint);
            copy.recycle();
            blurred.recycle();
        } else if (effect.equals("overlay")) {
            // a translucent white frame inside the edges
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(m);
            paint.setColor(Color.argb(140, 255, 255, 255));
            c.drawRect(m, m, w - m, h - m, paint);
        }
        return p;
    }

    public void reversal(float k) {
        setSizeReversal(k);
    }

    /** Back to the fitted, centred picture. */
    public void picToCenter() {
        resetImage();
    }

    /** Zooms the fitted picture until it covers the whole square. */
    public void picFill() {
        resetImage();
        if (picture == null || getWidth() == 0) return;
        float pw = picture.getWidth(), ph = picture.getHeight();
        float fit = Math.min(getWidth() / pw, getHeight() / ph);
        float fill = Math.max(getWidth() / pw, getHeight() / ph);
        zoom(fill / fit);
    }

    /** The square background with the hue turned by the degrees (0 leaves it as it is). */
    public void setHueValue(float degrees) {
        if (backgroundDrawable == null) return;
        if (degrees == 0) {
            backgroundDrawable.clearColorFilter();
            return;
        }
        backgroundDrawable.setColorFilter(ShapeView.hueFilter(degrees));
    }

    /** withBound: the drawable is first sized to this view. */
    public void setSquareBackground(Drawable drawable, boolean withBound) {
        if (withBound) {
            setSquareBackgroundWithBound(drawable);
        } else {
            setSquareBackground(drawable);
        }
    }

    /** The photo, blurred by ratio (0..1), as the background; every call redraws it, forced or not. */
    public void setBlurBackground(float ratio, boolean isforce) {
        if (ori == null || ori.isRecycled()) return;
        Bitmap small = BitmapCrop.cropCenterScaleBitmap(ori, 300, 300);
        Bitmap blurred = FastBlurFilter.blur(small, Math.max(1, (int) (55 * ratio)), true);
        if (blurred != small) small.recycle();
        setHueValue(0);
        setSquareBackgroundWithBound(new BitmapDrawable(getResources(), blurred));
    }

    /** The square with text tags over it, side x side pixels, handed to the listener. */
    public void getSizeBitmap(int side, DragSnapView snapView) {
        Bitmap result = getSizeBitmap(side);
        if (snapView != null) {
            snapView.drawSnapInCanvas(new Canvas(result));
        }
        if (resultListener != null) {
            resultListener.getResultBitmapSuccess(result);
        }
    }
}
