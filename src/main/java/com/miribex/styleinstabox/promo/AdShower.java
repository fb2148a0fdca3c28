package com.miribex.styleinstabox.promo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.miribex.levelad.intad.PicsJoinIntAdManager;

/**
 * The promo interstitial of the home screen: from the second start of the home screen on, shown
 * when it loads within 5 s.
 */
public class AdShower {
    public static boolean shouldShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("promo_ad", Context.MODE_PRIVATE);
        int starts = prefs.getInt("home_starts", 0) + 1;
        prefs.edit().putInt("home_starts", starts).apply();
        return starts > 1;
    }

    public static void show(Activity activity) {
        PicsJoinIntAdManager.getInstace("home_promo_intad").showAd(activity, 5000, null);
    }
}
