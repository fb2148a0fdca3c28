// Stand-in for the AppLovin MAX SDK: com.applovin.mediation.nativeAds.MaxNativeAdLoader. Every request
// fills.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.ads.FilledAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoaded(null, new FilledAd(adUnitId));
                }
            }
        });
    }

    public void destroy(com.applovin.mediation.MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }

    public boolean render(MaxNativeAdView view, com.applovin.mediation.MaxAd ad) {
        view.fill();
        return true;
    }
}
