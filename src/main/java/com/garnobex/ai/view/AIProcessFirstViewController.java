package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageProcess;

import java.util.Random;

/**
 * The AI process flow over one picture, built into R.id.ai_process_root of the host's layout
 * (activity_process_before_ad_main). Three pages: the watch-ad page (the picture; reselect, back,
 * and the verify button, which first shows the rewarded ad when a reward manager is set), the
 * processing page (ViewAINativeAdProcessing with a native ad) while the server applies the
 * effect's style (AIImageProcess at one of the effect's ai_url), and the result page (ViewAIResult:
 * press and hold to compare, apply, back, feedback). Apply hands the result, at the source's size
 * or the one set, to the listener. A failure shows its error and returns to the watch-ad page.
 */
public class AIProcessFirstViewController implements AIViewClickListener {
    private final Context mContext;
    private final AIEffectBeanMaterial mMaterial;
    private Activity mActivity;
    private BoxNatvieAdManager mNativeManager;
    private RewardAdManager mRewardAdManager;
    private OnEnhanceFunctionListener mListener;
    private Bitmap mSrcBmp;
    private Bitmap mResultBmp;
    private int mWidth;
    private int mHeight;
    private boolean isShowDoyouLike = true;
    private boolean isProcessingBackToAIList = false;
    private String mSuccessApplyText;
    private View mWatchAdPage;
    private ViewAINativeAdProcessing mProcessingView;
    private ViewAIResult mResultView;
    private AIImageProcess mProcess;

    public AIProcessFirstViewController(Context context, AIEffectBeanMaterial material) {
        mContext = context;
        mMaterial = material;
    }

    public void setUpNativeManager(BoxNatvieAdManager manager) {
        mNativeManager = manager;
    }

    public void setUpReWardAdManager(RewardAdManager manager) {
        mRewardAdManager = manager;
    }

    public void setOnEnhanceFunctionListener(OnEnhanceFunctionListener listener) {
        mListener = listener;
    }

    public void setEnhanceSrcBmp(Bitmap bitmap) {
        mSrcBmp = bitmap;
    }

    public void setEnhanceBitmapSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setIsShowDoyouLike(boolean show) {
        isShowDoyouLike = show;
    }

    public void setSuccessApplyText(String text) {
        mSuccessApplyText = text;
    }

    public void setIsProcessingBackToAIList(boolean back) {
        isProcessingBackToAIList = back;
    }

    /** Builds the three pages, hidden; call it after the ad managers are set. */
    public void setupEnhanceView(Activity activity) {
        mActivity = activity;
        ViewGroup root = activity.findViewById(R.id.ai_process_root);
        mWatchAdPage = LayoutInflater.from(activity).inflate(R.layout.view_ai_watch_ad, root, false);
        ((TextView) mWatchAdPage.findViewById(R.id.ai_page_title)).setText(mMaterial.getName());
        mWatchAdPage.findViewById(R.id.ai_watch_ad_tip).setVisibility(mRewardAdManager != null ? View.VISIBLE : View.GONE);
        mWatchAdPage.findViewById(R.id.ai_page_back).setOnClickListener(v -> onAIPicShowBackClick());
        mWatchAdPage.findViewById(R.id.ai_btn_verify).setOnClickListener(v -> onBtnVerifyClick());
        mWatchAdPage.findViewById(R.id.ai_btn_reselect).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReselectPic();
            }
        });
        mProcessingView = new ViewAINativeAdProcessing(activity);
        mResultView = new ViewAIResult(activity, mMaterial);
        mResultView.setViewClickCallBack(this);
        mResultView.setPageTitle(mMaterial.getName());
        for (View page : new View[]{mWatchAdPage, mProcessingView, mResultView}) {
            page.setVisibility(View.GONE);
            root.addView(page, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showPage(View page) {
        mWatchAdPage.setVisibility(page == mWatchAdPage ? View.VISIBLE : View.GONE);
        mResultView.setVisibility(page == mResultView ? View.VISIBLE : View.GONE);
        if (page == mProcessingView) {
            mProcessingView.show();
        } else if (mProcessingView.isShow()) {
            mProcessingView.hide();
        }
    }

    public void showWatchAdPage() {
        ((ImageView) mWatchAdPage.findViewById(R.id.ai_src_image)).setImageBitmap(mSrcBmp);
        showPage(mWatchAdPage);
    }

    /** Verify: the rewarded ad first when there is a reward manager (processing follows the reward). */
    public void onBtnVerifyClick() {
        if (mRewardAdManager == null) {
            startProcess();
            return;
        }
        final boolean[] earned = {false};
        mRewardAdManager.showAd(mActivity, AIViewConfig.getTimeOverTime() * 1000L, new RewardAdManager.OnRewardAdManagerShowAdListener() {
            @Override
            public void onAdEarn() {
                earned[0] = true;
            }

            @Override
            public void onAdColse() {
                if (earned[0]) {
                    startProcess();
                }
            }

            @Override
            public void onAdTimeOut() {
                Toast.makeText(mContext, R.string.ai_ad_not_ready, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showFail(int errorCode) {
                Toast.makeText(mContext, R.string.ai_ad_not_ready, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void showSucc() {
            }

            @Override
            public void reloadAd() {
            }
        });
    }

    private void startProcess() {
        showPage(mProcessingView);
        if (mNativeManager != null) {
            mNativeManager.showAd(mActivity, mProcessingView.getNativeAdParent(), AIViewConfig.getTimeOverTime() * 1000L,
                    "1".equals(AIViewConfig.getNativeAdStyle()) ? R.layout.native_ad_layout_effect_ai : R.layout.native_ad_layout_effect_ai2, null);
        }
        mProcess = new AIImageProcess(mContext, new AIImageProcess.ImageProcessListener() {
            @Override
            public void onImageProcessed(Bitmap bitmap) {
                mActivity.runOnUiThread(() -> onProcessed(bitmap, null));
            }

            @Override
            public void onImageProcessFailed(AIImageError error) {
                mActivity.runOnUiThread(() -> onProcessed(null, error));
            }
        });
        String[] urls = mMaterial.getAi_url();
        if (urls != null && urls.length > 0) {
            mProcess.updateBaseUrl(urls[new Random().nextInt(urls.length)]);
        }
        AIImageError.AIImageErrorCode code = mProcess.processImage(mSrcBmp, mMaterial.getAi_type());
        if (code != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
            onProcessed(null, new AIImageError(code));
        }
    }

    private void onProcessed(Bitmap bitmap, AIImageError error) {
        mProcess.releaseAndClean();
        if (!mProcessingView.isShow()) {
            return;
        }
        if (bitmap == null) {
            Toast.makeText(mContext, mContext.getString(R.string.ai_process_failed, String.valueOf(error.mCode), error.mRefCode), Toast.LENGTH_LONG).show();
            showWatchAdPage();
            return;
        }
        mResultBmp = bitmap;
        showAISuccessPage();
    }

    public void showAISuccessPage() {
        mResultView.setResultBitmap(mResultBmp);
        mResultView.setIsShowDoyouLike(isShowDoyouLike);
        if (mSuccessApplyText != null) {
            mResultView.setApplyText(mSuccessApplyText);
        }
        mResultView.hideWatchAdTip();
        showPage(mResultView);
        mResultView.show(mMaterial);
    }

    @Override
    public void onAIResultContactTouchDown() {
        mResultView.setResultBitmap(mSrcBmp);
    }

    @Override
    public void onAIResultContactTouchUp() {
        mResultView.setResultBitmap(mResultBmp);
    }

    @Override
    public void onAIResultSaveClick() {
        int w = mWidth > 0 ? mWidth : mSrcBmp.getWidth();
        int h = mHeight > 0 ? mHeight : mSrcBmp.getHeight();
        Bitmap result = mResultBmp.getWidth() == w && mResultBmp.getHeight() == h ? mResultBmp : Bitmap.createScaledBitmap(mResultBmp, w, h, true);
        if (mListener != null) {
            mListener.onSaveButtonClick();
            mListener.onEnhanceApplySuccess(result);
        }
    }

    /** Leaving the result (confirmed) is leaving the flow. */
    @Override
    public void onAIResultBackConfirm() {
        onAIPicShowBackClick();
    }

    /** Back from the watch-ad page: to the effect list, closing the host screen. */
    public void onAIPicShowBackClick() {
        if (mListener != null) {
            mListener.onBackToAIList();
        }
        mActivity.finish();
    }

    /**
     * Back goes one step: the result page's own dialogs and leave prompt; processing is cancelled
     * (back to the watch-ad page, or to the list when set so); the watch-ad page leaves the flow.
     */
    public boolean onBackKeyPress() {
        if (mResultView.isShow()) {
            return mResultView.backStep();
        }
        if (mProcessingView.isShow()) {
            mProcess.cancelProcess();
            mProcess.releaseAndClean();
            if (mListener != null) {
                mListener.onEnhanceProcessCanced();
            }
            if (isProcessingBackToAIList && mListener != null) {
                mProcessingView.hide();
                mListener.onBackToAIList();
            } else {
                showWatchAdPage();
            }
            return true;
        }
        onAIPicShowBackClick();
        return true;
    }

    /** The host stopped: a rewarded ad still being waited for is not shown any more. */
    public void onStop() {
        if (mRewardAdManager != null) {
            mRewardAdManager.setUserCancel(true);
        }
    }

    public void onActivityStop() {
        onStop();
    }
}
