// Stand-in for the Google Mobile Ads SDK (AdMob): com.google.android.gms.ads.AdListener, with the
// old callbacks (onAdFailedToLoad(int), onAdLeftApplication) beside the new ones.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
