/*
 * Maps an ad network name to its INativeAd: "applovin" gives the AppLovin class, and "admob" or
 * any other string gives the AdMob class.
 */
package com.miribex.levelad.nativead;

import android.content.Context;

public class NativeAdCreator {
    public static INativeAd creatNatvie(Context mContext, String adtype, String pid) {
        switch (adtype) {
            case "applovin":
                return new PicsJoinNativeAdPartApplovin(pid);
            case "admob":
            default:
                return new NativeAdPartAdmob(mContext,pid);
        }
    }
}
