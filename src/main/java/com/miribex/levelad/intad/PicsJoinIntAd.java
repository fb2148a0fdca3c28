package com.miribex.levelad.intad;

import android.app.Activity;

/**
 * One interstitial source of a placement's waterfall.
 */
public abstract class PicsJoinIntAd {
    protected String mPid;

    public abstract void loadAd(Activity activity, OnIntAdLoadListener listener);

    public abstract void showAd(Activity activity, OnIntAdShowListener listener);

    public interface OnIntAdLoadListener {
        void loadSuccess(PicsJoinIntAd ad);

        void loadFailed(PicsJoinIntAd ad, int errorCode);
    }

    public interface OnIntAdShowListener {
        void onAdShowed(PicsJoinIntAd ad);

        void onAdClose(PicsJoinIntAd ad);

        void onClicked(PicsJoinIntAd ad);

        void onAdShowFail(PicsJoinIntAd ad);

        void onAdNull(PicsJoinIntAd ad);
    }
}
