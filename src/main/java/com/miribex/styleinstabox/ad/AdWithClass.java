package com.miribex.styleinstabox.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The banner of the older editors: one AdMob banner at a time, placed in the screen's banner
 * layout and released when the screen closes.
 */
public class AdWithClass {
    private static AdView bannerAd;

    /** Replaces the current banner with a new one of the unit, loaded into the layout. */
    public static void loadBannerAd(Activity activity, ViewGroup layout, String adUnitId) {
        clearBannerAd();
        bannerAd = new AdView(activity);
        bannerAd.setAdUnitId(adUnitId);
        bannerAd.setAdSize(AdSize.BANNER);
        layout.removeAllViews();
        layout.addView(bannerAd);
        bannerAd.loadAd(new AdRequest.Builder().build());
    }

    /** Takes the banner off its layout and destroys it. */
    public static void clearBannerAd() {
        if (bannerAd != null) {
            if (bannerAd.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            }
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
