/*
 * Inflates a fixed layout and, once it is given a usable bitmap, runs one enhancement flow through
 * an inner controller. The size and display settings must be set before setImageBitmap, because
 * EnhanceExecute copies them into the controller only when it builds it. Concrete subclasses
 * supply the native and reward ad managers and react to outcomes: topToShare receives the enhanced
 * bitmap, jumpPhotoSelectorActivity handles a request to pick another picture, and onClose handles
 * a return to the list. Back-key presses are passed through EnhanceExecute to the controller.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import com.garnobex.ai.utis.FlurryEventUtils;

public abstract class MainProcessBeforeAdView extends ConstraintLayout {

    /**
     * The requested output size is only passed on when isEnhanceSizeSetting is true.
     */
    int mEnhanceSettingWidth;
    int mEnhanceSettingHeight;
    protected AIEffectBeanMaterial proceedingMaterial;
    Bitmap srcBmpFromUser = null;
    Bitmap enhanceScaledResultBmp = null;
    /**
     * These three settings are read only while the controller is being built, so changing them
     * later does not affect a flow that is already running.
     */
    boolean isShowDoyouLike = true;
    String mSuccessApplyText = null;
    boolean isProcessingBackToAIList = false;
    Context mContext;
    boolean isEnhanceSizeSetting = false;
    /**
     * Stays null until setImageBitmap starts a flow; each later start replaces it with a new
     * instance.
     */
    private EnhanceExecute mEnhanceExcute;

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial beanMaterial) {
        super(context);
        mContext = context;
        proceedingMaterial = beanMaterial;
        initView();
    }

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial beanMaterial, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        proceedingMaterial = beanMaterial;
        initView();
    }

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial beanMaterial, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        proceedingMaterial = beanMaterial;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.activity_process_before_ad_main, this, true);
    }

    /**
     * Returns false when no flow has started; otherwise it returns the controller's answer to
     * whether it handled the back press.
     */
    public boolean onBackKey() {
        if (mEnhanceExcute != null) {
            return mEnhanceExcute.onKeyProcessBack();
        }
        return false;
    }

    /**
     * Call this before setImageBitmap; the flag ensures that a size of 0x0 is still passed on once
     * it has been set.
     */
    public void setEnhanceBitmapSize(int w, int h) {
        isEnhanceSizeSetting = true;
        mEnhanceSettingWidth = w;
        mEnhanceSettingHeight = h;
    }

    public void setImageBitmap(Activity innerActivity, Bitmap bmp) {
        try {
            srcBmpFromUser = bmp;
            // The bitmap is always stored, but the flow starts only for a non-null, unrecycled
            // bitmap and a material with a non-null ai_type. Exceptions are printed, not rethrown.
            if (bmp != null && !bmp.isRecycled() && proceedingMaterial != null && proceedingMaterial.getAi_type() != null) {
                mEnhanceExcute = new EnhanceExecute(innerActivity, proceedingMaterial);
                mEnhanceExcute.executeEnhance(srcBmpFromUser);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsProcessingBackToAIList(boolean state) {
        this.isProcessingBackToAIList = state;
    }


    public void setIsShowDoyouLike(boolean isshow) {
        this.isShowDoyouLike = isshow;
    }

    public void setSuccessApplyText(String txt) {
        this.mSuccessApplyText = txt;
    }

    protected abstract BoxNatvieAdManager getNativeManger();

    protected abstract RewardAdManager getReWardAdManager();

    protected abstract void jumpPhotoSelectorActivity(AIEffectBeanMaterial proceedingMaterial);

    protected abstract void onClose();

    protected abstract void topToShare(Bitmap bmp);


    /**
     * Connects one activity and one material to one controller, and records whether an enhanced
     * result has been applied.
     */
    class EnhanceExecute {
        private final Activity mInnerActivity;
        private AIProcessFirstViewController mInnerAIViewController;
        private AIEffectBeanMaterial proceedMaterial;
        private boolean mIsEnhanaceApply = false;
        private String mAITite;

        public EnhanceExecute(Activity mInnerActivity, AIEffectBeanMaterial beanMaterial) {
            this.mInnerActivity = mInnerActivity;
            this.proceedMaterial = beanMaterial;
        }

        public void disposeEnhance() {
        }

        /**
         * Builds the controller from the outer view's current settings and ad managers, then
         * routes its callbacks to the outer view's abstract hooks. A null success text is skipped,
         * so the controller's own value stays in place.
         */
        private AIProcessFirstViewController2 initEnhanceProcess2() {

            AIProcessFirstViewController2 e1 = new AIProcessFirstViewController2(mInnerActivity, proceedMaterial);

            e1.setIsShowDoyouLike(isShowDoyouLike);
            if (mSuccessApplyText != null) {
                e1.setSuccessApplyText(mSuccessApplyText);
            }
            e1.setIsProcessingBackToAIList(isProcessingBackToAIList);
            e1.setUpNativeManager(getNativeManger());
            e1.setUpReWardAdManager(getReWardAdManager());
            e1.setupEnhanceView(mInnerActivity);
            e1.setOnEnhanceFunctionListener(new OnEnhanceFunctionListener() {
                @Override
                public void onEnhanceApplySuccess(Bitmap b) {
                    // The result is stored on the outer view before it is handed to topToShare;
                    // the applied flag is set only after that call returns.
                    enhanceScaledResultBmp = b;
                    topToShare(enhanceScaledResultBmp);
                    mIsEnhanaceApply = true;
                }

                @Override
                public void onReselectPic() {
                    jumpPhotoSelectorActivity(proceedMaterial);
                }

                @Override
                public void onEnhanceProcessCanced() {
                    disposeEnhance();
                }

                @Override
                public void onBackToAIList() {
                    onClose();
                }

                @Override
                public void onSaveButtonClick() {
                }
            });
            return e1;
        }

        /**
         * Order matters: the controller is built, given the source bitmap and the optional size,
         * shown the watch-ad page, and then triggered as if its verify button were pressed. In the
         * subclass, that trigger also logs the "request" event.
         */
        public void executeEnhance(Bitmap srcBmp) {
            mInnerAIViewController = initEnhanceProcess2();
            mInnerAIViewController.setEnhanceSrcBmp(srcBmp);
            if (isEnhanceSizeSetting) {
                mInnerAIViewController.setEnhanceBitmapSize(mEnhanceSettingWidth, mEnhanceSettingHeight);
            }
            mInnerAIViewController.showWatchAdPage();
            mInnerAIViewController.onBtnVerifyClick();
        }

        public boolean isEnhanaceApply() {
            return mIsEnhanaceApply;
        }

        public boolean onKeyProcessBack() {
            if (mInnerAIViewController != null) {
                return mInnerAIViewController.onBackKeyPress();
            }
            return false;
        }

        /**
         * Call this only after executeEnhance, because the controller is created there.
         */
        public void onStop() {
            mInnerAIViewController.onStop();
        }
    }

    /**
     * Adds the outer view's behaviour to the controller: going back removes the outer view from
     * its parent, and three steps call the parent logic and then log a tools_enhance analytics
     * event.
     */
    class AIProcessFirstViewController2 extends AIProcessFirstViewController {
        public AIProcessFirstViewController2(Context activity, AIEffectBeanMaterial effectsBean) {
            super(activity, effectsBean);
        }

        @Override
        public void onAIPicShowBackClick() {
            // The null check makes a second back click harmless once the view has already been
            // detached.
            if (MainProcessBeforeAdView.this.getParent() != null) {
                ((ViewGroup) MainProcessBeforeAdView.this.getParent()).removeView(MainProcessBeforeAdView.this);
            }
        }

        @Override
        public void onAIResultSaveClick() {
            super.onAIResultSaveClick();
            FlurryEventUtils.sendFlurryEvent("square_tools", "tools_enhance", "success_confirm");
        }

        @Override
        public void onBtnVerifyClick() {
            super.onBtnVerifyClick();
            FlurryEventUtils.sendFlurryEvent("square_tools", "tools_enhance", "request");
        }

        @Override
        public void showAISuccessPage() {
            super.showAISuccessPage();
            FlurryEventUtils.sendFlurryEvent("square_tools", "tools_enhance", "success_show");
        }
    }
}
