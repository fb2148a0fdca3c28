/*
 * Hosts a SplashView inflated from a layout, plus two overlay images: a brush circle that follows
 * the finger and a square preview that shows a bitmap the SplashView draws into through a shared
 * canvas. Touch callbacks from the SplashView place the circle, show or hide both images, and
 * slide the preview down or back up when the finger enters a left-hand band near the top or
 * bottom. The fields isShowPreview, previewIsInUp, pointWidth and SplashViwHeight are shared by
 * those callbacks and the animation listeners. Most public methods forward to the SplashView after
 * a null check. release recycles the preview bitmap and the overlay bitmaps, so it belongs at the
 * end of the view's use.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerel.suit.effecter.R;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class SplashContainerView extends FrameLayout {
    private SplashView splashView;
    private Context mContext;

    private Canvas previewCanvas;
    private Bitmap previewBmp;
    /**
     * Brush circle diameter in pixels. It starts at 30 and is updated by setStrokeWidth. Half of
     * it is subtracted from the touch point so the circle is centered on the finger.
     */
    private float pointWidth;

    private NoRecycleImageView previewView;
    private NoRecycleImageView circleView;

    /**
     * Set to the screen width in init and replaced by viewHeight in setSrcBitmap. It bounds the
     * bottom band in the corner test and sets the slide distance of the preview.
     */
    private int SplashViwHeight = 500; //当前视图的高度
    private boolean isShowPreview = false; // 当前是否显示预览图片
    /**
     * True while the preview sits at its layout position, and false after the slide-down animation
     * has started.
     */
    private boolean previewIsInUp = true;


    public SplashContainerView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }


    public SplashContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.splash_container_view, this, true);
        // The 100dp square bitmap is both the SplashView's preview target, through previewCanvas,
        // and the image shown by previewView, so the two share one buffer.
        int previewSize = ScreenUtil.dip2px(context, 100.0f);
        previewBmp = Bitmap.createBitmap(previewSize, previewSize, Bitmap.Config.ARGB_8888);
        previewCanvas = new Canvas(previewBmp);
        pointWidth = 30;
        // Until setSrcBitmap supplies a real height, the area is treated as square.
        SplashViwHeight = ScreenUtil.getScreenWidth(mContext);

        splashView = (SplashView) findViewById(R.id.splashView);

        circleView = (NoRecycleImageView) findViewById(R.id.pointerView);
        circleView.setFromName("ManualCircleView");

        // The callbacks below use previewView, which is only assigned after them, so they must not
        // fire before init returns.
        splashView.setPreviewCanvas(previewCanvas, previewSize);
        splashView.setColorSplashImageViewOnTouchListener(new SplashView.ColorSplashImageViewOnTouch() {
            @Override
            public void onColorSplashImageViewSinglePointerTouchUp(PointF point) {
                isShowPreview = false;
                previewView.clearAnimation();
                previewView.setVisibility(View.GONE);
                circleView.setVisibility(GONE);
                if (!previewIsInUp) {
                    previewIsInUp = true;
                }

            }

            @Override
            public void onTouchPointer(PointF point) {
                // In result mode, touches neither move the circle nor show the preview.
                if (splashView != null) {
                    if (splashView.isShowResultMode()) {
                        return;
                    }
                }
                ViewGroup.LayoutParams params = circleView.getLayoutParams();
                // After showPaintBrushCircle has centered the circle, the first touch restores
                // top-left gravity so the margins set below position it.
                if (params != null && ((FrameLayout.LayoutParams) params).gravity == Gravity.CENTER) {
                    hidePaintBrushCircle();
                }

                ((FrameLayout.LayoutParams) params).leftMargin = (int) (point.x - pointWidth / 2.0f);
                ((FrameLayout.LayoutParams) params).topMargin = (int) (point.y - pointWidth / 2.0f);
                if (!isShowPreview) {
                    isShowPreview = true;
                    previewView.setVisibility(View.VISIBLE);
                    circleView.setVisibility(View.VISIBLE);
                }
                // Move the preview away from the corner the finger is approaching
                int guardWidth = ScreenUtil.dip2px(mContext, 100.0f) + 50;
                // Example at density 3: guardWidth = 300 + 50 = 350, with pointWidth 30 and
                // SplashViwHeight 1080. A touch at (100, 900) has left edge 85 ≤ 350 and bottom
                // edge 915 ≥ 730, so it is in the bottom band and the preview moves up. A touch at
                // (100, 100) has top edge 85 ≤ 350, so the preview slides down. The bottom test
                // runs first, so it wins where the two bands overlap.
                if (point.x - pointWidth / 2.0f <= guardWidth && point.y + pointWidth / 2.0f >= SplashViwHeight - guardWidth) {
                    if (!previewIsInUp) {
                        previewIsInUp = true;
                        playMoveUpAnimation();
                    }
                } else if (point.x - pointWidth / 2.0f <= guardWidth && point.y - pointWidth / 2.0f <= guardWidth) {
                    if (previewIsInUp) {
                        previewIsInUp = false;
                        playMoveDownAnimation();
                    }
                }
                // The margins were changed on this same params object in place. Setting it again
                // makes the layout pick up the new position.
                circleView.setLayoutParams(params);
            }
        });

        previewView = (NoRecycleImageView) findViewById(R.id.previewImgView);
        previewView.setFromName("ManualPreviewView");
        previewView.setImageBitmap(previewBmp);
    }


    /**
     * Translates the preview down by SplashViwHeight minus the 100dp preview size over 500 ms. A
     * preview laid out at the top edge therefore ends flush with the bottom. Fill-after keeps it
     * drawn there, because its layout position does not change.
     */
    private void playMoveDownAnimation() {
        if (splashView == null) {
            return;
        }
        int toYDistance = SplashViwHeight - ScreenUtil.dip2px(mContext, 100.0f);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, toYDistance);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the finger lifted during the slide, the preview is hidden once the slide
                // ends.
                if (!isShowPreview) {
                    previewView.setVisibility(View.GONE);
                    splashView.invalidate();
                }

            }
        });
        previewView.startAnimation(animation);
    }

    /**
     * The reverse of playMoveDownAnimation. It starts at the bottom offset and returns to the
     * layout position (offset 0), again keeping the final state with fill-after.
     */
    private void playMoveUpAnimation() {
        if (splashView == null) {
            return;
        }
        int toYDistance = SplashViwHeight - ScreenUtil.dip2px(mContext, 100.0f);
        TranslateAnimation animation = new TranslateAnimation(0, 0, toYDistance, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShowPreview) {
                    previewView.setVisibility(View.GONE);
                    invalidate();
                }
            }
        });
        previewView.startAnimation(animation);
    }

    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * The SplashView is cleared first, so a null or recycled source leaves it empty and skips the
     * scaling.
     */
    public void setSrcBitmap(Bitmap srcBitmap, Bitmap bgBitmap, int viewHeight) {
        splashView.setImageBitmap(null, null);
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return;
        }
        splashView.setImageBitmap(srcBitmap, bgBitmap);
        SplashViwHeight = viewHeight;
        float viewWidth = ScreenUtil.getScreenWidth(mContext);
        // Picks the displayed width. If scaling to full screen width would make the image taller
        // than viewHeight, the width is fitted by height instead. Example: a 1000x2000 bitmap,
        // screen width 1080, viewHeight 1200. The scaled height is 2160, which is over 1200, so
        // the displayed width is 600 and the scale is 0.6.
        float scale = srcBitmap.getHeight() * viewWidth / srcBitmap.getWidth() > viewHeight ? (float) viewHeight * srcBitmap.getWidth() / srcBitmap.getHeight() : viewWidth;
        scale = scale / srcBitmap.getWidth();
        splashView.setDefaultScale(scale);
        // Continuing the example: transY = (1200 - 2000) / 2 * 0.6 = -240 and transX = (1080 -
        // 1000) / 2 * 0.6 = 24.
        float transY = (viewHeight - srcBitmap.getHeight()) / 2.0f * scale;
        float transX = (viewWidth - srcBitmap.getWidth()) / 2.0f * scale;
        splashView.setDefaultTranslate(transX, transY);
        splashView.resetMatrix();
    }

    public void resetColorSplash() {
        if (splashView != null) {
            splashView.resetSplash();
        }
    }

    public void resetColorSplashPosition() {
        if (splashView != null) {
            splashView.resetPosition();
        }
    }

    public void setBlackAndWhiteMode(boolean mode) {
        if (splashView != null) {
            splashView.setBlackAndWhiteMode(mode);
        }
    }

    public void saveTmpData() {
        if (splashView != null) {
            splashView.saveTmpData();
        }
    }

    public void restoreData() {
        if (splashView != null) {
            splashView.restoreData();
        }
    }

    public void setControlEnableListener(SplashView.SplashControlStateListener listener) {
        if (splashView != null) {
            splashView.setControlStateListener(listener);
        }
    }

    public Bitmap getForeResultBitmap() {
        if (splashView != null) {
            return splashView.getForeResultBitmap();
        }
        return null;
    }

    public Bitmap getResultBitmap() {
        if (splashView != null) {
            return splashView.getResultBitmap();
        }
        return null;
    }

    /**
     * With no SplashView, the content is reported as changed.
     */
    public boolean isChanged() {
        if (splashView != null) {
            return splashView.isChanged();
        }
        return true;
    }

    public void setMoveMode(boolean isMoveMode) {
        if (splashView != null) {
            splashView.setMoveMode(isMoveMode);
        }
    }

    public void setAddMode(boolean isAdd) {
        if (splashView != null) {
            splashView.setAddMode(isAdd);
        }
    }

    /**
     * Keeps the circle's size and pointWidth equal to the brush width, so the centering offset in
     * onTouchPointer stays correct. The params are edited in place and take effect at the next
     * setLayoutParams call.
     */
    public void setStrokeWidth(int width) {
        if (splashView != null) {
            splashView.setStrokeWidth(width);
            circleView.getLayoutParams().height = width;
            circleView.getLayoutParams().width = width;
            pointWidth = width;
        }
    }

    public void undoPaint() {
        if (splashView != null) {
            splashView.onUndoClicked();
        }
    }

    public void redoPaint() {
        if (splashView != null) {
            splashView.onRedoClicked();
        }
    }

    public boolean hasAddPath() {
        if (splashView != null) {
            return splashView.hasAddPath();
        }
        return false;
    }

    public void setPaintBrushStyle(int style) {
        if (splashView != null) {
            splashView.setPaintBrushStyle(style);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setShowResultMode(boolean showResultMode) {
        if (splashView != null) {
            splashView.setShowResultMode(showResultMode);
        }
    }

    /**
     * Centers the circle with zero margins, showing the brush size in the middle of the view.
     */
    public void showPaintBrushCircle() {
        circleView.setVisibility(View.VISIBLE);
        LayoutParams params2 = (LayoutParams) circleView.getLayoutParams();
        params2.gravity = Gravity.CENTER;
        params2.topMargin = 0;
        params2.leftMargin = 0;
        circleView.setLayoutParams(params2);
        circleView.requestLayout();
    }

    /**
     * Restores top-left gravity so that leftMargin and topMargin again act as absolute
     * coordinates.
     */
    public void hidePaintBrushCircle() {
        circleView.setVisibility(View.GONE);
        LayoutParams params2 = (LayoutParams) circleView.getLayoutParams();
        params2.gravity = Gravity.TOP | Gravity.LEFT;
        circleView.setLayoutParams(params2);
    }

    /**
     * The cast requires the drawable to be a BitmapDrawable. The bitmap is recycled before the
     * image is cleared. For previewView this recycles previewBmp.
     */
    public void releaseImage(ImageView imageView) {
        if (imageView != null) {
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable != null) {
                imageView.setBackgroundResource(0);
                drawable.setCallback(null);
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                imageView.setImageBitmap(null);
            }
        }
    }

    /**
     * Because releaseImage(previewView) has already recycled previewBmp, the final recycleBitmap
     * sees it recycled and does nothing.
     */
    public void release(boolean isDeleteAll) {
        releaseImage(previewView);
        releaseImage(circleView);
        if (splashView != null) {
            splashView.dispose(isDeleteAll);
        }
        previewCanvas = null;
        recycleBitmap(previewBmp);
    }
}
