/*
 * A view that inflates a layout chosen by the caller and, when one view in it is tapped, shows a
 * rewarded ad through RewardAdManager and passes the outcome to a listener. setLayout,
 * setRewardAdManager and setShowAdActivity must all have run before the first tap, because
 * showRewardAd reads the manager, the activity and the timeout at that moment. showLoadingAd and
 * hideLoadingAd are empty protected hooks that a subclass can override to show progress while the
 * manager reloads.
 */
package com.miribex.ui.rewardad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.levelad.rewardad.RewardAdManager;

public class WatchAdDialog extends ConstraintLayout {

    @LayoutRes
    int layoutRes;
    @IdRes
    int clickViewId;
    OnWatchAdDialogListener listener;

    Activity activity;
    Context context;
    View contentView;

    long timeout;

    RewardAdManager adManager;

    public WatchAdDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates at once and attaches the layout to this view, so contentView ends up being this
     * view itself, not the inflated child.
     */
    public void setLayout(@LayoutRes int layoutRes, @IdRes int clickViewId, @IdRes int extraId) {
        this.layoutRes = layoutRes;
        this.clickViewId = clickViewId;
        contentView = LayoutInflater.from(context).inflate(this.layoutRes, this, true);

        contentView.findViewById(this.clickViewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd();
            }
        });
    }

    public void setOnWatchAdDialogListener(OnWatchAdDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null until setLayout has run.
     */
    protected View getThisView() {
        return contentView;
    }

    public void setupView() {
    }

    public void setRewardAdManager(RewardAdManager adManager, long timeout) {
        this.adManager = adManager;
        this.timeout = timeout;
    }

    public void setShowAdActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * adManager must already be set by setRewardAdManager, or this call throws a
     * NullPointerException.
     */
    private void showRewardAd() {

        adManager.showAd(activity, timeout, new RewardAdManager.OnRewardAdManagerShowAdListener() {
            @Override
            public void onAdEarn() {
                if (listener != null) {
                    listener.onEarn();
                }
            }

            @Override
            public void onAdTimeOut() {
                if (listener != null) {
                    listener.onTimeOut();
                }
            }

            @Override
            public void onAdClick() {

            }

            // On success and on failure alike, the loading hook is hidden before the listener
            // hears the result. The failure error code is not passed on.
            @Override
            public void showSucc() {
                hideLoadingAd();
                if (listener != null) {
                    listener.onShowSucc();
                }
            }

            @Override
            public void showFail(int errorCode) {
                hideLoadingAd();
                if (listener != null) {
                    listener.onShowFail();
                }
            }

            // Shows the loading hook while the manager reloads, and the later showSucc or showFail
            // hides it.
            @Override
            public void reloadAd() {
                showLoadingAd();
            }

            // Starts loading the next ad with the same activity and no listener, and only then
            // tells the listener that the ad closed.
            @Override
            public void onAdColse() {
                adManager.load(activity, null);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    protected void showLoadingAd() {
    }

    protected void hideLoadingAd() {

    }

    public interface OnWatchAdDialogListener {
        void onAdClose();
        void onTimeOut();
        void onShowFail();
        void onShowSucc();
        void onEarn();
    }

}
