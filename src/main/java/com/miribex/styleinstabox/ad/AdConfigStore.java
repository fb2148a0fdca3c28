package com.miribex.styleinstabox.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-open ad settings from remote config: show rate in percent, least interval between two
 * shows in seconds, and the ad ids (comma-separated) that replace the placement's own.
 */
public class AdConfigStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("open_app_ad_config", Context.MODE_PRIVATE);
    }

    public static void setShowRate(Context context, String rate) {
        prefs(context).edit().putString("show_rate", rate).apply();
    }

    public static void setIntervalTime(Context context, String seconds) {
        prefs(context).edit().putString("interval_time", seconds).apply();
    }

    public static void setAdIds(Context context, String ids) {
        prefs(context).edit().putString("ad_ids", ids).apply();
    }

    public static int getShowRate(Context context) {
        return parse(prefs(context).getString("show_rate", ""), 100);
    }

    public static int getIntervalTime(Context context) {
        return parse(prefs(context).getString("interval_time", ""), 0);
    }

    public static String getAdIds(Context context) {
        return prefs(context).getString("ad_ids", "");
    }

    private static int parse(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
