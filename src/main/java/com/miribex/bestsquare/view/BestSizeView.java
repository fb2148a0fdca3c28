package com.miribex.bestsquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miribex.bestsquare.color.ColorFilterFactory;
import com.miribex.bestsquare.lib.border.BorderEffect;
import com.miribex.bestsquare.library.imagezoom.BestImageViewTouch;
import com.miribex.bestsquare.shape.ShapeRes;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.listener.OnFilterFinishedListener;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

/**
 * The square canvas of the square-fit editor: a background (this view's own background drawable)
 * under the photo in a BestImageViewTouch, which draws the photo's effects, frame, light leak and
 * shape. requestResultBitmap renders the square at any size.
 */
public class BestSizeView extends FrameLayout {

    public interface OnGetResultBitmapListener {
        void onGetResultBitmap(Bitmap bitmap);
    }

    /** The photo's average colour, the canvas colour under the background. */
    public int backgroundColor = Color.WHITE;
    private final BestImageViewTouch imgPic;
    private Bitmap sourceBitmap;
    private Bitmap filteredBitmap;
    private ShapeRes shapeRes;
    private float squareScale = 1f;
    private boolean fillMode = false;
    private float hue = 0f;
    private OnGetResultBitmapListener resultListener;

    public BestSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgPic = new BestImageViewTouch(context);
        addView(imgPic, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(backgroundColor);
    }

    public void setOnGetResultBitmapListener(OnGetResultBitmapListener listener) {
        this.resultListener = listener;
    }

    /** Shows the photo and takes the canvas colour from it (its average colour). */
    public void applyAutoColors(Bitmap bitmap) {
        sourceBitmap = bitmap;
        Bitmap one = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        backgroundColor = one.getPixel(0, 0) | 0xFF000000;
        one.recycle();
        imgPic.setImageBitmap(bitmap);
    }

    /** shadow: the photo casts a shadow over the background. */
    public void setSquareBackground(Drawable drawable, boolean shadow) {
        drawable.setColorFilter(hue == 0 ? null : ColorFilterFactory.createHueFilter(hue));
        setBackground(drawable);
        imgPic.setIsShowShadow(shadow);
    }

    /** The photo itself, blurred by strength (0-1, radius 55 at 1), as the background. */
    public void setBlurBackground(float strength, boolean shadow) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        int side = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Rect crop = new Rect((sourceBitmap.getWidth() - side) / 2, (sourceBitmap.getHeight() - side) / 2, 0, 0);
        crop.right = crop.left + side;
        crop.bottom = crop.top + side;
        Bitmap small = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        new Canvas(small).drawBitmap(sourceBitmap, crop, new Rect(0, 0, 300, 300), null);
        Bitmap blurred = FastBlurFilter.blur(small, Math.max(1, (int) (55 * strength)), true);
        setSquareBackground(new BitmapDrawable(getResources(), blurred), shadow);
    }

    public void setHueValue(float hue) {
        this.hue = hue;
        if (getBackground() != null) {
            getBackground().setColorFilter(hue == 0 ? null : ColorFilterFactory.createHueFilter(hue));
        }
    }

    /** Scales the photo to the given share of its fitted size, about the centre. */
    public void setScale(float scale) {
        imgPic.setZoom(scale / squareScale);
        squareScale = scale;
    }

    /** Undoes setScale. */
    public void setOrignial() {
        setScale(1f);
    }

    /** Filters the unfiltered photo off the main thread, then shows it where it was. */
    public void setFilter(WBRes res, final OnFilterFinishedListener listener) {
        GPUFilter.asyncFilterForType(getContext(), sourceBitmap, ((GPUFilterRes) res).getFilterType(), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap old = filteredBitmap;
                    filteredBitmap = bitmap;
                    imgPic.setImageBitmapWithStatKeep(bitmap);
                    if (old != null && old != sourceBitmap && !old.isRecycled()) {
                        old.recycle();
                    }
                }
                if (listener != null) {
                    listener.postFinished();
                }
            }
        });
    }

    /** The scale tool: toggles between filling the square and fitting in it. */
    public void mirror() {
        fillMode = !fillMode;
        if (fillMode) {
            imgPic.setFillMode();
        } else {
            imgPic.setSquareMode();
        }
    }

    public void rotate(float degrees) {
        imgPic.rotateBy(degrees);
    }

    /** 180 mirrors left to right, 0 flips top to bottom. */
    public void flip(float angle) {
        imgPic.rotateImage(angle, true);
    }

    public void zoom(float scale) {
        imgPic.setZoom(scale);
    }

    public void setShowGridLine(boolean show) {
        imgPic.setShowGridLine(show);
    }

    /** Lays the light picture over the photo (screen blend); an entry without one removes it. */
    public void setLightBitmap(WBImageRes res) {
        imgPic.setLeakPaintXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        imgPic.setLeakImageBitmap(res == null ? null : res.getLocalImageBitmap());
    }

    /** The effect setters: on or off, with the frame drawn with the effect (null for none). */
    public void setShadow(boolean on, BorderEffect frame) {
        imgPic.setIsShowShadow(on);
        if (on) imgPic.setBorderRes(frame);
    }

    public void setFeatherBitmap(boolean on, BorderEffect frame) {
        int width = sourceBitmap == null ? 0 : sourceBitmap.getWidth() / 10;
        imgPic.setMosaicIntensity(on ? Math.max(10, width) : 0);
        if (on) imgPic.setBorderRes(frame);
    }

    public void setOverlapping(boolean on, BorderEffect frame) {
        imgPic.setIsOverlapping(on);
        if (on) imgPic.setBorderRes(frame);
    }

    public void setBlurOverlay(boolean on, BorderEffect frame) {
        imgPic.setIsBlurOverlay(on);
        if (on) imgPic.setBorderRes(frame);
    }

    public void setOverlay(boolean on, BorderEffect frame) {
        imgPic.setIsOverlay(on);
        if (on) imgPic.setBorderRes(frame);
    }

    /** A plain frame; the image view draws one frame, so only border is drawn. */
    public void setBorder(BorderEffect border, BorderEffect overlapBorder) {
        imgPic.setBorderRes(border);
    }

    public void clearBorder() {
        imgPic.setBorderRes(null);
    }

    public void setShapeRes(ShapeRes shapeRes, Context context) {
        this.shapeRes = shapeRes;
        imgPic.setShapeRes(shapeRes, context);
    }

    public ShapeRes getShapeRes() {
        return shapeRes;
    }

    public Matrix getImgPicShapeInitMatrix() {
        return imgPic.getShapeInitMatrix();
    }

    public Matrix getImgPicMatrix() {
        return imgPic.getImageViewMatrix();
    }

    /** The zoom that makes the photo cover the shape. */
    public float getshapeZoomScale() {
        return imgPic.getInitedScale();
    }

    public void applyShapeZoom(float scale) {
        imgPic.setZoom(scale);
    }

    /** Renders background, photo and the snap texts into a new size x size bitmap. */
    public void requestResultBitmap(int size, BestDragSnapView snapView) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(backgroundColor);
        Drawable background = getBackground();
        if (background != null) {
            Rect bounds = background.copyBounds();
            background.setBounds(0, 0, size, size);
            background.draw(canvas);
            background.setBounds(bounds);
        }
        Bitmap picture = imgPic.renderSquare(size);
        if (picture != null) {
            canvas.drawBitmap(picture, 0, 0, null);
            picture.recycle();
        }
        if (snapView != null && snapView.getWidth() > 0 && snapView.getHeight() > 0) {
            canvas.save();
            canvas.scale(size / (float) snapView.getWidth(), size / (float) snapView.getHeight());
            snapView.draw(canvas);
            canvas.restore();
        }
        if (resultListener != null) {
            resultListener.onGetResultBitmap(out);
        }
    }

    /** Frees the filtered photo and the image view's own pictures; the source stays the caller's. */
    public void release() {
        imgPic.setImageBitmap(null);
        imgPic.recycleBitmaps(null);
        if (filteredBitmap != null && filteredBitmap != sourceBitmap && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
        }
        filteredBitmap = null;
        setBackground(null);
    }
}
