/*
 * Provides a full-screen editor for painting a cut-out mask by hand over a source image, built
 * around a SplashContainerView. The host passes the source and mask to setBitmap and receives the
 * result through OnMaskChangeListener. Three tool buttons choose brush, eraser or result preview
 * and share one selected state; the undo/redo row slides in only for the two painting tools.
 * Confirm accepts the mask only if its bounding box covers more than 100 pixels; it then reports
 * the bitmap, removes this view from its parent and releases the container. Otherwise it shows an
 * animated prompt and a short notice. Back reports a null mask the same way.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.utils.EffectUtils;
import com.bramerel.suit.effecter.utils.TouchGoneImageView;
import com.bramerel.suit.effecter.view.SplashContainerView;
import com.bramerel.suit.effecter.view.SplashView;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class ViewMunualMask extends FrameLayout {

    View addView;
    View subView;
    View showView;
    View redoView;
    public Bitmap srcBitmap = null;
    public Bitmap maskBitmap = null;
    View unDoView;
    private Context mContext;
    SplashContainerView splashContainer;
    private OnMaskChangeListener maskChangeListener;
    private int containerHeight;
    private ConstraintLayout manualParent;
    private SeekBar seekBar;

    public ViewMunualMask(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // Canvas height is the screen height minus 245dp. For example, a 2000px screen at density
        // 3 gives 2000 - 735 = 1265px. The same value sizes the container and is passed to
        // setSrcBitmap.
        containerHeight = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dip2px(mContext, 245);
        initView();
    }

    private void addClick() {
        // Tapping the tool that is already selected does nothing, so the event is not logged again
        // and the row is not re-animated.
        if (addView.isSelected()) return;
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_manual_click", null);

        resetBottomButtonPressState();
        if (splashContainer != null) {
            splashContainer.setAddMode(true);
            splashContainer.showPaintBrushCircle();
        }
        addView.setSelected(true);
        // Painting tools need undo/redo, so the row is shown.
        adjustReUnVisibility(true);
    }

    /**
     * Slides and fades the undo/redo row by 48dp over 200ms, but only when its visibility actually
     * changes. For example, show=true while the row is GONE moves it from 48dp below up to its
     * place while alpha goes 0 to 1.
     */
    private void adjustReUnVisibility(boolean show) {
        if (manualParent != null) {
            int adjustBottomMoreContainerDistance = ScreenUtil.dip2px(mContext, 48);
            Animation animation = null;
            AnimationSet animationSet = new AnimationSet(true);
            if (show && manualParent.getVisibility() != View.VISIBLE) {
                animation = new TranslateAnimation(0, 0, adjustBottomMoreContainerDistance, 0);
                Animation alphaAnimation = new AlphaAnimation(0, 1);
                animationSet.addAnimation(animation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(200);
            } else if (!show && manualParent.getVisibility() == View.VISIBLE) {
                animation = new TranslateAnimation(0, 0, 0, adjustBottomMoreContainerDistance);

                Animation alphaAnimation = new AlphaAnimation(1, 0);
                animationSet.addAnimation(animation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(200);
            }
            // animation stays null when the row is already in the requested state, so the empty
            // set is never started.
            if (animation != null) {
                manualParent.startAnimation(animationSet);
            }
            // Visibility is set in every case, so the final state always matches show even without
            // an animation.
            manualParent.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void dispose() {
        if (splashContainer != null) {
            splashContainer.release(false);
        }
    }

    private void handleTempData() {
        if (splashContainer != null) {
            // setBitmap calls this before handing over the new bitmaps.
            splashContainer.restoreData();
        }
    }

    private void initPaintBrush() {
        // Brush width is seek bar progress plus 20, so progress 0 gives 20 and the default of 66
        // gives 86.
        int adjustBrushMinRadius = 20;
        // setPaintBrushStyle is called here without a null check, so initSplashView must have
        // found the container first.
        splashContainer.setPaintBrushStyle(4);
        seekBar = (SeekBar) findViewById(R.id.adjust_brush_width_seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (splashContainer != null) {
                    // Releasing the thumb removes the brush-size preview circle.
                    splashContainer.hidePaintBrushCircle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress,
                                          boolean fromUser) {

                if (splashContainer != null) {
                    // Each change updates the stroke width and shows the circle so the user sees
                    // the new size.
                    splashContainer.setStrokeWidth(progress + adjustBrushMinRadius);
                    splashContainer.showPaintBrushCircle();
                }
            }
        });

        int adjustBrushDefRadius = 66;
        // If this changes the progress, onProgressChanged fires and shows the circle, which the
        // next step hides again.
        seekBar.setProgress(adjustBrushDefRadius);

        if (splashContainer != null) {
            splashContainer.hidePaintBrushCircle();
        }
    }

    private void initSplashView() {
        splashContainer = (SplashContainerView) findViewById(R.id.adjust_color_splash_view);
        redoView = findViewById(R.id.s_redo);
        unDoView = findViewById(R.id.cut_btn_undo);
        unDoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashContainer != null) {
                    splashContainer.undoPaint();
                }
            }
        });
        redoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashContainer != null) {
                    splashContainer.redoPaint();
                }
            }
        });

        // The container starts outside move mode and is sized to the full screen width by
        // containerHeight before the first layout pass.
        splashContainer.setMoveMode(false);
        splashContainer.getLayoutParams().width = ScreenUtil.getScreenWidth(mContext);
        splashContainer.getLayoutParams().height = containerHeight;
        splashContainer.setPaintBrushStyle(4);
        // The container reports undo/redo availability, which is mirrored into the buttons'
        // selected state.
        splashContainer.setControlEnableListener(new SplashView.SplashControlStateListener() {
            @Override
            public void onPositionStateChanged(boolean enable) {
            }

            @Override
            public void onUnDoStateChanged(boolean enable) {
                if (unDoView != null) {
                    unDoView.setSelected(enable);
                }
            }

            @Override
            public void onReDoStateChanged(boolean enable) {
                if (redoView != null) {
                    redoView.setSelected(enable);
                }
            }

            @Override
            public void onProcessFinish() {
            }

            @Override
            public void onResetStateChanged(boolean b) {
            }
        });
    }

    /**
     * Back reports a null mask, not to be saved, so the listener must handle a null bitmap. The
     * listener runs before the view is removed and before dispose().
     */
    private void onBackClick() {
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_cut_back", null);
        if (maskChangeListener != null) {
            maskChangeListener.onMaskChanged(null, false);
        }

        // Removal happens only if the view is still attached; a detached view skips it but is
        // still released.
        ViewGroup g = (ViewGroup) getParent();
        if (g != null) {
            g.removeView(this);
        }
        dispose();
    }

    private void onSureClick() {
        // getMaskRect gives the bounding rectangle of the painted mask. Its area must exceed 100
        // square pixels, so 10x10 = 100 is rejected and 11x10 = 110 is accepted.
        Bitmap userBitmap = splashContainer.getResultBitmap();
        Rect rect = EffectUtils.getMaskRect(userBitmap);
        if ((rect.right - rect.left) * (rect.bottom - rect.top) > 100) {
            if (maskChangeListener != null) {
                // userOp comes from the container's isChanged, so the listener can tell an
                // untouched mask from an edited one.
                maskChangeListener.onMaskChanged(userBitmap, splashContainer.isChanged());
            }
            ViewGroup g = (ViewGroup) getParent();
            if (g != null) {
                g.removeView(this);
            }
            dispose();
        } else {
            // On rejection the editor stays open, showing the animated prompt and a notice that
            // hides itself after 1.5s.
            showPrompt();
            showNoneMaskToast();
        }
    }

    private void showClick() {
        if (showView.isSelected()) return;
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_becut_click", null);

        if (splashContainer != null) {
            // Preview mode is set before the reset. The reset clears move mode and the brush
            // circle but does not call setShowResultMode.
            splashContainer.setShowResultMode(true);
        }
        resetBottomButtonPressState();
        showView.setSelected(true);
        // Preview is not a painting tool, so the undo/redo row is hidden.
        adjustReUnVisibility(false);
    }


    private TouchGoneImageView gestureHintPrompt;

    private void showGestureHint() {
        // The first-run flag lives in "SplashCfg": 0 means not shown yet. It is written as 1 with
        // a synchronous commit before the hint appears, so the hint shows at most once while that
        // data remains.
        SharedPreferences share = mContext.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE);
        int isShowPrompt = share.getInt("ShowPrompt_Gesture_1", 0);//默认未显示
        if (isShowPrompt == 0) {
            SharedPreferences shareData = mContext.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE);
            SharedPreferences.Editor spEditor = shareData.edit();
            spEditor.putInt("ShowPrompt_Gesture_1", 1);//已显示
            spEditor.commit();
            //显示引导
            if (gestureHintPrompt == null) {
                // Looked up once and cached for later calls.
                gestureHintPrompt = (TouchGoneImageView) findViewById(R.id.gesture_hint);
            }

            gestureHintPrompt.setImageResource(R.drawable.icon_gesture_hint);
            gestureHintPrompt.setVisibility(View.VISIBLE);
        }
    }


    public interface OnMaskChangeListener {
        /**
         * mask is null when the user backs out; otherwise it is the accepted result bitmap.
         */
        void onMaskChanged(Bitmap mask, boolean userOp);
    }

    private void showNoneMaskToast() {
        findViewById(R.id.toast_none).setVisibility(VISIBLE);
        // Handler() binds to the calling thread's looper, which here is the UI thread handling the
        // click. Each call schedules its own hide after 1500ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.toast_none).setVisibility(GONE);
            }
        }, 1500);
    }

    private TouchGoneImageView errorPrompt;

    private void showPrompt() {
        if (errorPrompt == null) {
            errorPrompt = (TouchGoneImageView) findViewById(R.id.adjust_prompt_imageview);
        }

        // Padding places the prompt image: top is the screen width minus 162dp, and left centres a
        // 130dp-wide image. At 1080px and density 3, top = 1080 - 486 = 594 and left = (1080 -
        // 390) / 2 = 345.
        int top = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 162);
        int left = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 130)) / 2;
        errorPrompt.setPadding(left, top, 0, 0);
        // When the prompt is touched away, the first-run gesture hint may follow.
        errorPrompt.setITouchGone(new TouchGoneImageView.ITouchGone() {
            @Override
            public void gone() {
                showGestureHint();
            }
        });
        errorPrompt.setImageResource(R.drawable.cut_splash_prompt_icon);
        errorPrompt.setVisibility(View.VISIBLE);

        // Swings the image from x 100 to -100 and y 0 to 100 pixels over 1s. Five reversing
        // repeats make six passes (about 6s), ending at the start offset, which fillAfter keeps.
        TranslateAnimation animation = new TranslateAnimation(100, -100, 0, 100);
        animation.setDuration(1000);
        animation.setRepeatCount(5);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        errorPrompt.startAnimation(animation);
    }

    private void subClick() {
        if (subView.isSelected()) return;
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_eraser_click", null);

        resetBottomButtonPressState();
        if (splashContainer != null) {
            // setAddMode(false) switches the brush to erasing.
            splashContainer.setAddMode(false);
            splashContainer.showPaintBrushCircle();
        }

        subView.setSelected(true);
        adjustReUnVisibility(true);
    }

    void initToolBar() {
        addView = findViewById(R.id.adjust_add_linear);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addClick();
            }
        });

        subView = findViewById(R.id.adjust_splash_sub_Linear);
        subView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                subClick();
            }
        });

        showView = findViewById(R.id.adjust_splash_show_cut);
        showView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClick();
            }
        });

    }

    /**
     * Order matters: the container must be found by initSplashView before initToolBar and
     * initPaintBrush run. showPrompt displays the prompt as soon as the editor opens.
     */
    void initView() {
        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) getContext().getSystemService(service);
        li.inflate(R.layout.view_munual_mask, this, true);

        findViewById(R.id.top_back_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        findViewById(R.id.top_ok_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureClick();
            }
        });

        manualParent = findViewById(R.id.manual_p);
        initSplashView();

        initToolBar();

        initPaintBrush();
        showPrompt();
    }

    /**
     * Dereferences the container and all three tool views with no null checks, so it is valid only
     * after initSplashView and initToolBar.
     */
    void resetBottomButtonPressState() {
        splashContainer.setMoveMode(false);
        splashContainer.hidePaintBrushCircle();
        addView.setSelected(false);
        subView.setSelected(false);
        showView.setSelected(false);
    }

    public void setBitmap(Bitmap src, Bitmap maskBitmap) {
        srcBitmap = src;
        this.maskBitmap = maskBitmap;
        // Selects the brush tool and shows the undo/redo row before the bitmaps arrive. If the
        // brush is already selected, addClick returns early and does nothing.
        addClick();
        handleTempData();
        if (splashContainer != null) {
            splashContainer.setSrcBitmap(srcBitmap, this.maskBitmap, containerHeight);
            // Hides the circle that addClick showed, so no size preview covers the newly loaded
            // image.
            splashContainer.hidePaintBrushCircle();
        }
    }

    public void setOnMaskChangeListener(OnMaskChangeListener listener) {
        this.maskChangeListener = listener;
    }
}
