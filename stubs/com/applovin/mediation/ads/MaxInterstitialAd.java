// Stand-in for the AppLovin MAX SDK: com.applovin.mediation.ads.MaxInterstitialAd. Every request fills;
// a shown ad reports displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private FilledAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad = new FilledAd(adUnitId);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final FilledAd shown = ad;
        ad = null;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayed(shown);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdHidden(shown);
                }
            }
        });
    }

    public void destroy() {
        ad = null;
        listener = null;
    }

    /** Tells the listener the ad shows; the rewarded ad adds its reward here. */
    void displayed(MaxAd shown) {
        if (listener != null) {
            listener.onAdDisplayed(shown);
        }
    }
}
