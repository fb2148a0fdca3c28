package com.miribex.styleinstabox.ads;

import android.app.Activity;

import com.miribex.levelad.intad.PicsJoinIntAdManager;

/**
 * The ad after a picture is saved: the "save_intad" interstitial if one is loaded; the next one
 * is loaded then.
 */
public class AdShower {
    static final String PLACEMENT = "save_intad";

    public static void onPictureSaved(final Activity activity) {
        PicsJoinIntAdManager.getInstace(PLACEMENT).showAd(activity, 0, null);
    }
}
