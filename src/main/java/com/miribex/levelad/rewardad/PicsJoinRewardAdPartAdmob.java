/*
 * Wraps a Google Mobile Ads rewarded ad behind the base reward-ad API. The constructor enables
 * loading through initallow. loadAd requests an ad with the stored context; on success it stores
 * the ad and attaches a full-screen callback that forwards events to mAdShowListener, then sets
 * the success flag and notifies the caller, and on failure it sets the failed flag first. showAd
 * records the show listener and shows the stored ad with a reward callback. The base timeout
 * length comes from LevelTestGroupUtils under the key "admob_reward".
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.miribex.levelad.LevelTestGroupUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class PicsJoinRewardAdPartAdmob extends PicsJoinRewardAd {
    private RewardedAd mRewardedAd;
    private OnRewardAdShowListener mAdShowListener;
    private Context mContext;

    public PicsJoinRewardAdPartAdmob(Context context, String pid) {
        this.mContext = context;
        this.mPid = pid;
        // initallow returns true here, so loading is allowed unless setAllowedLoad(false) is
        // called later.
        setAllowedLoad(initallow());
    }

    long loadTime;
    String event = "reward_loadtime";

    @Override
    public void loadAd(Activity activity, OnRewardAdLoadListener listener) {
        // When loading is disallowed, this returns without calling the listener, so the caller is
        // told neither success nor failure.
        if (!allowedLoad()) {
            return;
        }
        setOnRewardAdLoadListener(listener);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The load uses mContext, which comes from the constructor or a later setContext call, not
        // the activity argument.
        RewardedAd.load(mContext, mPid, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (isDebugMode) {
                    Log.v(TAG, "reward ad fail " + loadAdError.getMessage());
                }
                // The failed flag is set before the listener is told, so a pending timeout sees it
                // and does not report a second failure.
                setLoadFailed(true);
                if (listener != null) {
                    listener.loadFailed();
                }
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                if (isDebugMode) {
                    Log.v(TAG, "reward ad load ");
                }
                // The ad is stored before the listener hears of success, so a showAd call made
                // from inside loadSuccess finds it.
                doRewardAdShowPrepare(rewardedAd);
                // Setting this flag stops a later base-class timeout from reporting loadFailed.
                setLoadSuccess(true);
                if (listener != null) {
                    listener.loadSuccess();
                }
            }
        });
    }

    /**
     * The callback reads mAdShowListener when each event arrives, so it reaches the listener from
     * the most recent showAd call.
     */
    private void doRewardAdShowPrepare(RewardedAd rewardAd) {
        this.mRewardedAd = rewardAd;
        this.mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (mAdShowListener != null) {
                    mAdShowListener.onAdDismissedFullScreenContent();
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (mAdShowListener != null) {
                    // The AdError is dropped; callers always receive error code 0.
                    mAdShowListener.onAdFailedToShowFullScreenContent(0);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (mAdShowListener != null) {
                    mAdShowListener.onAdShowedFullScreenContent();
                }

            }
        });
    }

    /**
     * Returns true only when the ad was served through a mediation adapter whose class name is
     * exactly "FacebookMediationAdapter" or "FacebookAdapter"; a null adapter name gives false.
     */
    private boolean isShowCoverView(RewardedAd ad) {
        String adapter = ad.getResponseInfo().getMediationAdapterClassName();
        if (adapter != null) {
            if ("FacebookMediationAdapter".equals(adapter)
                    || "FacebookAdapter".equals(adapter)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.mContext = context;
    }

    @Override
    public void setOnRewardAdLoadListener(OnRewardAdLoadListener listener) {
        this.mLoadAdListener = listener;
    }


    @Override
    public void showAd(Activity activity, OnRewardAdShowListener listener) {
        this.mAdShowListener = listener;
        // With no loaded ad the listener hears onAdNotReady, as in the AppLovin variant.
        if (this.mRewardedAd == null) {
            if (listener != null) {
                listener.onAdNotReady();
            }
            return;
        }
        OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                if (mAdShowListener != null) {
                    // This variant reports isError as true and the class name "admob_reward" from
                    // getClassname.
                    mAdShowListener.onUserEarnedReward(true, getClassname());
                }
            }
        };
        // Reward delivery goes through rewardListener, while show, dismiss and failure events go
        // through the callback set in doRewardAdShowPrepare.
        this.mRewardedAd.show(activity, rewardListener);
    }

    @Override
    public boolean initallow() {
        return true;
    }

    @Override
    public String getClassname() {
        return "admob_reward";
    }

    @Override
    public int getShowPriority() {
        return 1;
    }

    @Override
    protected int getTimeOutTime() {
        // The key matches getClassname, and the base class treats the returned value as seconds.
        int time = LevelTestGroupUtils.getOverTime(mContext, "admob_reward");
        return time;
    }

    @Override
    public void dispose() {
        // Clearing the ad means later showAd calls report onAdNotReady until another load
        // succeeds; the load flags are left as they were.
        if (this.mRewardedAd != null) {
            this.mRewardedAd = null;
        }

    }

}
