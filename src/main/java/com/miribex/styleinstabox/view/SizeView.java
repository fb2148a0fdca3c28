/*
 * Shows a zoomable picture over a two-layer square background and renders that arrangement into a
 * square bitmap. A background change cross-fades: the previous drawable moves to the bottom layer,
 * the new one goes on the top layer, which fades in, and when the fade ends the old bitmap is
 * recycled unless the new background shares it. The shown picture is held in mProcessedBitmap, and
 * whether it may be recycled depends on the fetcher, which supplies the original bitmap and
 * reports whether that original may be recycled here. setOriginBimtapFetch must be called before
 * any method that reaches the fetcher.
 */
package com.miribex.styleinstabox.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SizeActivity;

import com.bramerel.suit.square.imagezoom.ImageViewTouchBase;
import com.miribex.styleinstabox.view.size.SizeImageViewTouch;

/**
 * Every constructor inflates R.layout.view_size into this view, so the three child views exist as
 * soon as construction returns.
 */
public class SizeView extends FrameLayout {


    /**
     * bg_bottom holds the outgoing background during a cross-fade and bg_top the incoming one,
     * drawn over it while its alpha rises.
     */
    private ImageView bg_bottom, bg_top;
    private SizeImageViewTouch img_pic;

    /**
     * Dereferenced without a null check by recyclePic in its non-forced mode,
     * setPictureImageBitmap, toRoundCorner and getSizeBitmap.
     */
    SizeActivity.OriginBimtapFetch mOriFetcher;

    public void setOriginBimtapFetch(SizeActivity.OriginBimtapFetch fetcher) {
        this.mOriFetcher = fetcher;
    }

    /**
     * Fills both layers when a picture is set and is the start color of the color animation;
     * nothing in this class changes it.
     */
    public int backgroundColor = Color.WHITE;// 背景颜色
    /**
     * Current background, also stretched under the picture in getSizeBitmap; recycleBackgroud
     * recycles its bitmap and leaves it null.
     */
    public Drawable backgroundDrawable;


    public SizeView(Context context) {
        super(context);
        initView();
    }

    public SizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size, this, true);

        bg_bottom = (ImageView) findViewById(R.id.img_bgTemp);
        bg_top = (ImageView) findViewById(R.id.img_bg);
        img_pic = (SizeImageViewTouch) findViewById(R.id.img_pic);
        img_pic.setMaxZoom(3.0f);

        // A white ColorDrawable gives updateSquareBackground and getSizeBitmap something to draw
        // before any background is chosen.
        backgroundDrawable = new ColorDrawable(Color.WHITE);


        // The fade lasts 800 ms, the same as the color animation; fill-after keeps bg_top fully
        // opaque after it ends, so it stays over bg_bottom.
        aa.setDuration(800);
        aa.setFillAfter(true);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {

                // The drawable is taken off bg_bottom before its bitmap is recycled, so the view
                // never draws a recycled bitmap.
                Drawable bgBottomDrawable = bg_bottom.getBackground();
                setBackgroudBottom(null);

                if (bgBottomDrawable instanceof BitmapDrawable) {
                    Bitmap bottomBitmap = ((BitmapDrawable) bgBottomDrawable).getBitmap();
                    // The bitmap is kept when the current background wraps the same Bitmap object,
                    // because recycling it would also break the top layer.
                    if (SizeView.this.backgroundDrawable instanceof BitmapDrawable) {
                        Bitmap topBitmap = ((BitmapDrawable) SizeView.this.backgroundDrawable).getBitmap();
                        if (bottomBitmap != topBitmap) {
                            recycleDrawable(bgBottomDrawable);
                        }
                    } else {
                        recycleDrawable(bgBottomDrawable);
                    }
                }

                // bg_bottom then shows the same drawable as bg_top, which is what stays underneath
                // when the same drawable is set again.
                setBackgroudBottom(SizeView.this.backgroundDrawable);
            }
        });


    }


    public void resetClear() {
        recyclePic(false, false);
        recycleBackgroud();
    }

    /**
     * force recycles mProcessedBitmap whatever it is. Otherwise, when the fetcher says the
     * original may not be recycled here, mProcessedBitmap is spared if it is that original, and
     * when it may, mProcessedBitmap is recycled. img_pic is cleared first, with the state-keeping
     * or the plain call, so it no longer draws the bitmap about to be recycled.
     */
    public void recyclePic(boolean force, boolean isWithStataKeeper) {
        if (isWithStataKeeper) {
            img_pic.setImageBitmapWithStatKeep(null);
        } else {
            img_pic.setImageBitmap(null);
        }

        if (force) {
            if (mProcessedBitmap != null && !mProcessedBitmap.isRecycled()) {
                mProcessedBitmap.recycle();
                mProcessedBitmap = null;
                picCanvas = null;
            }
        } else {

            if (!mOriFetcher.fetchCanByRecycle()) {
                Bitmap src = mOriFetcher.fetchOriBitmap();
                if (mProcessedBitmap != src) {
                    if (mProcessedBitmap != null && !mProcessedBitmap.isRecycled()) {
                        mProcessedBitmap.recycle();
                        mProcessedBitmap = null;
                    }
                }
            } else {
                if (mProcessedBitmap != null && !mProcessedBitmap.isRecycled()) {
                    mProcessedBitmap.recycle();
                    mProcessedBitmap = null;
                    picCanvas = null;
                }
            }

        }


        if (dst != null && !dst.isRecycled()) {
            dst.recycle();
            dst = null;
        }
    }

    /**
     * Both layers are cleared before recycling so neither draws the recycled bitmap; afterwards
     * getSizeBitmap draws only white until a new background is set.
     */
    public void recycleBackgroud() {

        setBackgroudBottom(null);
        setBackgroudTop(null);

        recycleDrawable(backgroundDrawable);
        backgroundDrawable = null;
    }

    /**
     * Only BitmapDrawable bitmaps are recycled; color drawables, other drawables and null are left
     * alone.
     */
    public void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }


    /**
     * The bitmap handed to img_pic; it may be the fetcher's original, which the non-recycle mode
     * checks for before recycling.
     */
    private Bitmap mProcessedBitmap;

    /**
     * Null or recycled input is ignored. If bmp is already the current bitmap the field is cleared
     * first so the release step cannot recycle it. After fitting it to the screen, the resulting
     * scale is saved in fitScale for resetImage.
     */
    public void setPictureImageBitmap(Bitmap bmp, boolean isUseParaBmp) {
        if (bmp != null && !bmp.isRecycled()) {
            if (bmp == mProcessedBitmap) {
                mProcessedBitmap = null;
            }

            if (!mOriFetcher.fetchCanByRecycle()) {

                Bitmap src = mOriFetcher.fetchOriBitmap();

                if (mProcessedBitmap != src) {
                    if (mProcessedBitmap != null && !mProcessedBitmap.isRecycled()) {
                        mProcessedBitmap.recycle();
                        mProcessedBitmap = null;
                    }
                }
            } else {
                if (mProcessedBitmap != null && !mProcessedBitmap.isRecycled()) {
                    mProcessedBitmap.recycle();
                    mProcessedBitmap = null;
                    picCanvas = null;
                }


            }

            mProcessedBitmap = bmp;
            img_pic.setImageBitmap(mProcessedBitmap);
            img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            fitScale = img_pic.getScale();

            bg_bottom.setBackgroundColor(backgroundColor);
            bg_top.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Follows the release rules of recyclePic but keeps img_pic's state; unlike
     * setPictureImageBitmap it accepts null.
     */
    public void setPictureImageBitmapWithStatKeep(Bitmap bmp, boolean forceClearMemrory) {
        if (bmp == mProcessedBitmap) {
            mProcessedBitmap = null;
        }
        recyclePic(forceClearMemrory, true);

        mProcessedBitmap = bmp;
        img_pic.setImageBitmapWithStatKeep(mProcessedBitmap);
    }

    /**
     * Declared with an initializer so it exists before initView runs from the constructor; its
     * listener, attached there, does the bottom-layer cleanup.
     */
    AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);

    /**
     * With a different drawable the old one goes underneath; with the same one bg_bottom is left
     * as it is and the top simply fades in again. The old bitmap is recycled when the fade ends,
     * not here.
     */
    public void setSquareBackground(Drawable drawable) {

        if (drawable != backgroundDrawable) {
            setBackgroudBottom(backgroundDrawable);
        }
        backgroundDrawable = drawable;

        setBackgroudTop(backgroundDrawable);

        bg_top.startAnimation(aa);

    }

    /**
     * Unlike setSquareBackground, a different drawable recycles the old one at once, with no
     * cross-fade underneath. drawable must not be null, and the view size is 0 by 0 before the
     * first layout.
     */
    public void setSquareBackgroundWithBound(Drawable drawable) {
        if (drawable != backgroundDrawable) {
            recycleBackgroud();
        }
        backgroundDrawable = drawable;

        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        setBackgroudTop(backgroundDrawable);

        bg_top.startAnimation(aa);

    }


    /**
     * Because the drawable passed on is the current one, only the fade replays; white is
     * substituted if it was recycled or never set.
     */
    public void updateSquareBackground() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new ColorDrawable(Color.WHITE);
        }

        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        setSquareBackground(backgroundDrawable);
    }


    /**
     * setBackgroundDrawable is used below API 16, where setBackground does not exist.
     */
    private void setBackgroudTop(Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            bg_top.setBackgroundDrawable(drawable);
        } else {
            setBackground16(bg_top, drawable);
        }
    }

    private void setBackgroudBottom(Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            bg_bottom.setBackgroundDrawable(drawable);
        } else {
            setBackground16(bg_bottom, drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackground16(ImageView v, Drawable drawable) {
        v.setBackground(drawable);
    }

    /**
     * Below API 11 the color is applied at once; from API 11 on it is animated.
     */
    public void setBackgroundTopColor(int clr) {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            bg_top.setBackgroundColor(clr);
        } else {
            animatorColor(clr);
        }


    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animatorColor(int clr) {
        // ofInt calls bg_top's setBackgroundColor each frame, starting from the backgroundColor
        // field rather than the layer's present color. ArgbEvaluator blends each channel on its
        // own, so from white to black the midpoint is mid gray rather than a mix of the packed
        // integers.
        ValueAnimator colorAnim = ObjectAnimator.ofInt(bg_top,
                "backgroundColor", backgroundColor, clr);
        colorAnim.setDuration(800);
        // 只有当API >= 11 才有ArgbEvaluator
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }


    public void setScale(float scale) {
        if (img_pic != null) {
            img_pic.changeScale(scale);
        }
    }

    public void setRotateDegree(float degree) {
        if (img_pic != null) {
            img_pic.changeRotation(degree);
        }
    }


    public float getSizeScale() {
        return img_pic.getScale();
    }

    Canvas picCanvas = null;

    /**
     * Returns a new squareside by squareside ARGB_8888 bitmap: white, then the background
     * stretched to the square, then the picture placed by img_pic's current matrix. squareside
     * must be positive, since createBitmap rejects zero, and the result takes squareside squared
     * times 4 bytes, about 4.7 MB for 1080.
     */
    public Bitmap getSizeBitmap(int squareside) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Bitmap resultBitmap = Bitmap.createBitmap(squareside, squareside, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawColor(Color.WHITE);

        if (backgroundDrawable != null) {
            // This leaves the background's bounds at the export size until updateSquareBackground
            // or setSquareBackgroundWithBound sets them again.
            backgroundDrawable.setBounds(0, 0, squareside, squareside);
            backgroundDrawable.draw(canvas);
        }


        if (dst != null && !dst.isRecycled()) {
            if (roundXRadius > 0) {

            }
            // The view matrix maps bitmap pixels to view pixels, and scaling it by squareside over
            // the view width maps them to output pixels: with a 720-pixel-wide view and squareside
            // 1080 the factor is 1.5, so a point shown at (100, 200) lands at (150, 300). Only the
            // width is used, so the height gets the same factor.
            Matrix touchMatrix = new Matrix();
            touchMatrix.set(img_pic.getImageViewMatrix());


            int viewwidth = img_pic.getWidth();
            float scale = squareside / (float) viewwidth;
            touchMatrix.postScale(scale, scale);

            canvas.drawBitmap(dst, touchMatrix, paint);
            touchMatrix.postScale(1.0f / scale, 1.0f / scale);


        } else {


            // Without dst the fetcher's original is drawn, not mProcessedBitmap, so round corners
            // are rebuilt here from the stored radii, with separate x and y values.
            Bitmap src = mOriFetcher.fetchOriBitmap();
            if (src != null && !src.isRecycled()) {

                Bitmap roundCornerCopy = null;
                if (roundXRadius > 0 || roundYRadius > 0) {

                    roundCornerCopy = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas roundCornerCanvas = new Canvas(roundCornerCopy);

                    Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
                    RectF rectF = new RectF(rect);

                    // The paint's default opaque color marks the round rect, and SRC_IN then keeps
                    // source pixels only inside it, leaving the corners transparent.
                    roundCornerCanvas.drawRoundRect(rectF, roundXRadius, roundYRadius, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    roundCornerCanvas.drawBitmap(src, rect, rect, paint);
                    // The xfermode is cleared because the same paint draws onto the output canvas
                    // next.
                    paint.setXfermode(null);
                }


                Matrix touchMatrix = new Matrix();
                touchMatrix.set(img_pic.getImageViewMatrix());
                int viewwidth = img_pic.getWidth();
                float scale = squareside / (float) viewwidth;
                touchMatrix.postScale(scale, scale);

                if ((roundXRadius > 0 || roundYRadius > 0) && roundCornerCopy != null) {
                    canvas.drawBitmap(roundCornerCopy, touchMatrix, paint);
                    // The copy is as large as the original, so it is freed right after drawing.
                    roundCornerCopy.recycle();
                } else {
                    canvas.drawBitmap(src, touchMatrix, paint);
                }

                touchMatrix.postScale(1.0f / scale, 1.0f / scale);
            }

            // When the fetcher reports the original may be recycled, it is released here after
            // drawing.
            if (mOriFetcher.fetchCanByRecycle() && src != null && !src.isRecycled()) {
                src.recycle();
            }
        }

        return resultBitmap;
    }


    public void setSizeRotationEnable(boolean Enable) {
        img_pic.SetRotationEnable(Enable);
    }

    public void setSizeScaleEnable(boolean Enable) {
        img_pic.setScaleEnabled(Enable);
    }

    public void setSizeRotation(float rotation) {

        img_pic.postRotation(rotation);
    }

    public void setSizeReversal(float rotation) {

        img_pic.reversal(rotation);
    }

    /**
     * Multiplies the current scale; zoom(1.5) at scale 2.0 asks for 3.0.
     */
    public void zoom(float scale) {

        float eldScale = img_pic.getScale();
        float newScale = eldScale * scale;
        img_pic.zoomToWithoutCenter(newScale, 0);
    }

    /**
     * Hands img_pic its own current bitmap through the plain setter, not the state-keeping one
     * used elsewhere.
     */
    public void setOrignial() {
        Bitmap bt = img_pic.getImageBitmap();

        img_pic.setImageBitmap(bt);
    }

    public void setRotationEnable(boolean Enable) {
        img_pic.SetRotationEnable(Enable);
    }

    public void SetSizeScale(boolean Enable) {
        img_pic.setScaleEnabled(Enable);
    }


    /**
     * Both radii are stored for getSizeBitmap, but the on-screen copy uses the x radius for both
     * axes. Returns false when fetching the original ran out of memory, skipping invalidate;
     * without img_pic only the radii are stored.
     */
    public boolean setRoundCorner(float xRadius, float yRadius) {

        roundXRadius = xRadius;
        roundYRadius = yRadius;
        if (img_pic != null) {

            boolean isSucc = toRoundCorner(roundXRadius);
            if (!isSucc) {
                return false;
            }
            invalidate();
        }
        return true;

    }

    /**
     * Releases the current picture under the recyclePic rules, fetches the original again, masks
     * it into a new bitmap and shows that with the view's state kept. An OutOfMemoryError while
     * fetching returns false with the picture already cleared; a null original leaves it cleared
     * and still returns true.
     */
    public boolean toRoundCorner(float radius) {
        boolean result = true;
        // img_pic drops the bitmap before it can be recycled below.
        img_pic.setImageBitmapWithStatKeep(null);
        if (!mOriFetcher.fetchCanByRecycle()) {
            Bitmap src = mOriFetcher.fetchOriBitmap();
            if (mProcessedBitmap != src) {
                if (mProcessedBitmap != null && !mProcessedBitmap.isRecycled()) {
                    mProcessedBitmap.recycle();
                    mProcessedBitmap = null;
                }
            }
        } else {
            if (mProcessedBitmap != null && !mProcessedBitmap.isRecycled()) {
                mProcessedBitmap.recycle();
                mProcessedBitmap = null;
                picCanvas = null;
            }
        }


        Bitmap srcBitmap;
        try {
            srcBitmap = mOriFetcher.fetchOriBitmap();
        } catch (OutOfMemoryError e) {
            return false;
        }

        if (srcBitmap != null) {
            final int color = -12434878;

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

            RectF rectF = new RectF(rect);
            Bitmap bmp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // CLEAR empties the new bitmap, then the round rect is drawn in paint1's color and
            // SRC_IN keeps the original's pixels only inside it; a radius of 0 gives a plain copy.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            c.drawPaint(paint);
            Paint paint1 = new Paint();
            paint1.setAntiAlias(true);
            c.drawARGB(0, 0, 0, 0);
            paint1.setColor(color);
            c.drawRoundRect(rectF, radius, radius, paint1);
            paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(srcBitmap, rect, rect, paint1);
            setPictureImageBitmapWithStatKeep(bmp, false);
        }

        // The copy now shown no longer needs the original, so it is recycled when the fetcher
        // allows it.
        if (mOriFetcher.fetchCanByRecycle() && srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }


        return result;
    }

    /**
     * Returns the picture to the scale saved when setPictureImageBitmap fitted it; fitScale stays
     * 1 if that never ran.
     */
    public void resetImage() {

        img_pic.resetMatrix();
        img_pic.zoomToWithoutCenter(fitScale, 0);
        img_pic.invalidate();

    }

    public float getRoundCorner() {
        return roundXRadius;
    }

    /**
     * When set and not recycled, getSizeBitmap draws it in place of the fetcher's original, and
     * recyclePic recycles it in every mode.
     */
    private Bitmap dst;

    /**
     * Written only by setRoundCorner; a value above 0 in either one makes getSizeBitmap build a
     * masked copy.
     */
    private float roundXRadius = 0;
    private float roundYRadius = 0;

    float fitScale = 1;
}
