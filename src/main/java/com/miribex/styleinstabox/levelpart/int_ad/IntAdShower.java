package com.miribex.styleinstabox.levelpart.int_ad;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.levelpart.EventLogger;

/**
 * Shows the app's interstitial (the one the home screen loads) at a placement.
 */
public class IntAdShower {

    public static void show(String placement, String action) {
        InterstitialAdLoader loader = InstaBoxApplication.interstitialAdLoader;
        if (loader == null) {
            return;
        }
        EventLogger.logEvent(placement + "_intad", action);
        loader.show();
    }
}
