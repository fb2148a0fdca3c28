package com.miribex.styleinstabox.levelpart.int_ad;

import com.miribex.styleinstabox.Application.InstaBoxApplication;

/**
 * The editor's interstitial placements.
 */
public class IntAdPlacements {

    public static String getEnterPlacement() {
        return "edit_enter";
    }

    public static String getSavePlacement() {
        return "edit_save";
    }

    public static String getBackPlacement() {
        return "edit_back";
    }

    /**
     * The save interstitial has been used by the time the share page shows: load the next one.
     */
    public static void onSharePageShown() {
        if (InstaBoxApplication.interstitialAdLoader != null) {
            InstaBoxApplication.interstitialAdLoader.loadAd();
        }
    }
}
