package com.miribex.styleinstabox.levelpart.int_ad;

import android.app.Activity;

import com.miribex.levelad.intad.PicsJoinIntAdManager;

/**
 * The interstitial of a placement, loaded and shown on the activity it was made with. A shown ad
 * loads the next one when it closes.
 */
public class InterstitialAdLoader {
    private final String placement;
    private final Activity activity;

    public InterstitialAdLoader(String placement, Activity activity) {
        this.placement = placement;
        this.activity = activity;
    }

    public void loadAd() {
        PicsJoinIntAdManager.getInstace(placement).loadAd(activity, null);
    }

    void show() {
        PicsJoinIntAdManager.getInstace(placement).showAd(activity, 0, new PicsJoinIntAdManager.OnIntAdManagerShowAdListener() {
            @Override
            public void onAdClick() {
            }

            @Override
            public void showFail(int errorNumber) {
                loadAd();
            }

            @Override
            public void showSucc() {
            }

            @Override
            public void onAdTimeOut() {
            }

            @Override
            public void onAdColse() {
                loadAd();
            }

            @Override
            public void reloadAd() {
            }
        });
    }
}
