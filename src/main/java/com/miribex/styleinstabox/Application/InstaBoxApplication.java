package com.miribex.styleinstabox.Application;

import com.miribex.styleinstabox.levelpart.ads.AppOpenAd;
import com.miribex.styleinstabox.levelpart.int_ad.InterstitialAdLoader;

/**
 * The application. Holds the app-wide ads: the app-open ad (set by AppOpenManager) and the
 * interstitial that the placements of IntAdShower show (set by the home screen).
 */
public class InstaBoxApplication extends android.app.Application {
    public static AppOpenAd appOpenAd;
    public static InterstitialAdLoader interstitialAdLoader;
}
