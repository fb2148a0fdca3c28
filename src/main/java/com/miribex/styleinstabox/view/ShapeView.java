package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.resource.shape.ShapeRes;
import com.miribex.styleinstabox.view.size.SizeImageViewTouch;
import com.miribex.styleinstabox.widget.background.GradientRes;

import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

/**
 * The shape editor's square: the zoomable photo, and over it the foreground (colour, gradient or
 * pattern, hue-turned) at the shape's opacity, with the shape cut out of it so the photo shows
 * through, and the shape's shadow on top.
 */
public class ShapeView extends FrameLayout {
    private final SizeImageViewTouch picture;
    private Bitmap shapeBitmap, shadowBitmap, overlay;
    private WBRes shapeRes, foregroundRes;
    private String foregroundType;
    private int shapeAlpha = 255;
    private float hue;

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picture = new SizeImageViewTouch(context, null);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setRotationEnable(boolean enable) { picture.SetRotationEnable(enable); }
    public void setScaleEnable(boolean enable) { picture.setScaleEnabled(enable); }
    public void setPictureImageBitmap(Bitmap bmp) { picture.setImageBitmap(bmp); }
    public void setPictureImageBitmapWithStatKeep(Bitmap bmp) { picture.setImageBitmapWithStatKeep(bmp); }
    public void setPicReset() { picture.resetMatrix(); }
    public void zoom(float scale) { picture.changeScale(scale); }
    public void setPicRotation(int degrees) { picture.changeRotation(degrees); }
    public void setPicReversal(int k) { picture.reversal(k); }

    /** The shape (type "ShapeRes"); the photo shows where its image is opaque. */
    public void setShape(WBRes res, String type) {
        shapeRes = res;
        restorShapeAndFroground();
    }

    /** type "ColorRes", "GradientRes" or "PattenRes" (a WBImageRes). */
    public void setForeground(WBRes res, String type) {
        foregroundRes = res;
        foregroundType = type;
        restorShapeAndFroground();
    }

    public void setShapeAlpha(int alpha) {
        shapeAlpha = alpha;
        invalidate();
    }

    public int getShapeAlpha() {
        return shapeAlpha;
    }

    /** progress 0..1 turns the foreground's hue by up to a full circle. */
    public void handleHueValue(float progress) {
        hue = progress * 360f;
        restorShapeAndFroground();
    }

    /** Builds the shape, shadow and foreground layer again from the chosen resources. */
    public void restorShapeAndFroground() {
        recycle(shapeBitmap);
        recycle(shadowBitmap);
        shapeBitmap = shapeRes instanceof WBImageRes ? ((WBImageRes) shapeRes).getLocalImageBitmap() : null;
        shadowBitmap = shapeRes instanceof ShapeRes ? ((ShapeRes) shapeRes).getShadowBitmap() : null;
        recycle(overlay);
        overlay = null;
        invalidate();
    }

    private Bitmap buildOverlay(int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (hue != 0) paint.setColorFilter(hueFilter(hue));
        if ("PattenRes".equals(foregroundType) && foregroundRes instanceof WBImageRes) {
            WBImageRes img = (WBImageRes) foregroundRes;
            Bitmap pattern = img.getLocalImageBitmap();
            if (pattern != null) {
                if (img.getFitType() == WBImageRes.FitType.TITLE) {
                    paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    c.drawRect(0, 0, w, h, paint);
                    paint.setShader(null);
                } else {
                    c.drawBitmap(pattern, null, new Rect(0, 0, w, h), paint);
                }
                pattern.recycle();
            }
        } else {
            Drawable d = foregroundRes instanceof GradientRes ? ((GradientRes) foregroundRes).getGradientDrawable()
                    : new ColorDrawable(foregroundRes instanceof WBColorRes ? ((WBColorRes) foregroundRes).getColorValue() : 0xFFFFFFFF);
            d.setBounds(0, 0, w, h);
            d.setColorFilter(paint.getColorFilter());
            d.draw(c);
        }
        if (shapeBitmap != null) {
            Paint cut = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            c.drawBitmap(shapeBitmap, null, new Rect(0, 0, w, h), cut);
        }
        return out;
    }

    /** A colour filter turning hues by the degrees round the colour wheel (luminance kept). */
    static ColorMatrixColorFilter hueFilter(float degrees) {
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a), s = (float) Math.sin(a), r = 0.213f, g = 0.715f, b = 0.072f;
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
                r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
                r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
                0, 0, 0, 1, 0}));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shapeRes == null || getWidth() == 0) return;
        if (overlay == null) overlay = buildOverlay(getWidth(), getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(shapeAlpha);
        canvas.drawBitmap(overlay, 0, 0, paint);
        if (shadowBitmap != null) {
            canvas.drawBitmap(shadowBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    /** The square as shown, size x size pixels; the caller owns it. */
    public Bitmap getResultBitmap(int size) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.scale(size / (float) getWidth(), size / (float) getHeight());
        draw(c);
        return out;
    }

    public void clearResource() {
        picture.setImageBitmap(null);
        recycle(shapeBitmap);
        recycle(shadowBitmap);
        recycle(overlay);
        shapeBitmap = shadowBitmap = overlay = null;
    }

    private static void recycle(Bitmap b) {
        if (b != null && !b.isRecycled()) b.recycle();
    }
}
