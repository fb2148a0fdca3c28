package com.miribex.styleinstabox.ads;

import android.app.Activity;

import com.miribex.levelad.intad.PicsJoinIntAdManager;

/**
 * The share page is up: load the save ad for the next picture.
 */
public class SharePageHelper {
    public static void onShareShown(Activity activity) {
        PicsJoinIntAdManager.getInstace(AdShower.PLACEMENT).loadAd(activity, null);
    }
}
