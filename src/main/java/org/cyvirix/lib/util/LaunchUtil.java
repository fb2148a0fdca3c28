package org.cyvirix.lib.util;

import android.content.Context;

import org.cyvirix.lib.sysutillib.PreferencesUtil;

/** Counts the app's launches and keeps the time of the first. */
public class LaunchUtil {

    static final String FILE = "launch_info";

    public static void onLaunch(Context context) {
        int count = getLaunchCount(context) + 1;
        PreferencesUtil.save(context, FILE, "count", String.valueOf(count));
        if (PreferencesUtil.get(context, FILE, "first_time") == null) {
            PreferencesUtil.save(context, FILE, "first_time", String.valueOf(System.currentTimeMillis()));
        }
    }

    private static int getLaunchCount(Context context) {
        String count = PreferencesUtil.get(context, FILE, "count");
        return count == null ? 0 : Integer.parseInt(count);
    }
}
