/*
 * Wraps an AppLovin MAX rewarded ad behind the base reward-ad API. loadAd fetches the MAX instance
 * for mPid, installs one listener that routes load events to the given load listener and display
 * events to mShowListener, and then starts loading. showAd records the show listener and shows
 * only when the instance exists and reports ready. These callbacks call the listeners directly and
 * leave the base class load flags unchanged.
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class PicsJoinRewardAdApplovin extends PicsJoinRewardAd {

    MaxAd mLoadedAd;
    private MaxRewardedAd mMaxRewardedAd;

    public PicsJoinRewardAdApplovin(String pid) {
        this.mPid = pid;
    }

    @Override
    public void setOnRewardAdLoadListener(OnRewardAdLoadListener mLoadAdListener) {
        this.mLoadAdListener = mLoadAdListener;
    }

    @Override
    public void loadAd(Activity activity, OnRewardAdLoadListener listener) {
        setOnRewardAdLoadListener(listener);

        // The instance is looked up by unit id and activity each time loadAd runs, and the
        // listener below is set on it again.
        mMaxRewardedAd = MaxRewardedAd.getInstance(mPid, activity);
        mMaxRewardedAd.setListener(new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                mLoadedAd = ad;
                // This uses the captured parameter, which holds the same value stored just above
                // through setOnRewardAdLoadListener.
                if (listener != null) {
                    listener.loadSuccess();
                }

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (listener != null) {
                    listener.loadFailed();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // The show listener is read when the event arrives, so the one given to the latest
                // showAd call receives it, not anything known at load time.
                if (mShowListener != null) {
                    mShowListener.onAdDismissedFullScreenContent();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (mShowListener != null) {
                    // The MaxError is not passed on; callers always receive error code 0.
                    mShowListener.onAdFailedToShowFullScreenContent(0);
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                // The showed event is reported when the video completes, not in onAdDisplayed,
                // which is left empty.
                if (mShowListener != null) {
                    mShowListener.onAdShowedFullScreenContent();
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (mShowListener != null) {
                    // Here the reward is reported with isError false and an empty class name.
                    mShowListener.onUserEarnedReward(false, "");
                }
            }
        });
        mMaxRewardedAd.loadAd();

    }

    OnRewardAdShowListener mShowListener;

    @Override
    public void showAd(Activity activity, OnRewardAdShowListener listener) {
        // The listener is replaced before the readiness checks, so even a call that reports
        // not-ready makes it the target for later events.
        this.mShowListener = listener;
        // This is null until loadAd has run at least once.
        if (this.mMaxRewardedAd == null) {
            if (listener != null) {
                listener.onAdNotReady();
            }
            return;
        }
        if (!this.mMaxRewardedAd.isReady()) {
            if (listener != null) {
                listener.onAdNotReady();
            }
            return;
        }
        this.mMaxRewardedAd.showAd();
    }

    @Override
    public boolean initallow() {
        return false;
    }

    @Override
    public String getClassname() {
        return null;
    }

    @Override
    public int getShowPriority() {
        return 0;
    }

    @Override
    public void dispose() {

    }

    /**
     * This always returns true and ignores any value given to setAllowedLoad.
     */
    @Override
    public boolean allowedLoad() {
        return true;
    }
}
