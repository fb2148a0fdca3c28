package com.miribex.levelad;

import android.content.Context;

import org.json.JSONObject;

/**
 * The settings of one ad source (by its class name) in the test group the app runs: load
 * timeout in seconds, and whether a click dismisses or reloads the ad (greater than zero: yes).
 */
public class LevelTestGroupUtils {

    public static int getOverTime(Context context, String classname) {
        return get(context, classname, "over_time", 35);
    }

    public static int getDismissWhenClose(Context context, String classname) {
        return get(context, classname, "dismiss_when_close", 0);
    }

    public static int getReloadWhenClose(Context context, String classname) {
        return get(context, classname, "reload_when_close", 0);
    }

    private static int get(Context context, String classname, String key, int def) {
        JSONObject groups = LevelAdConfig.get(context).optJSONObject("groups");
        JSONObject group = groups == null ? null : groups.optJSONObject(classname);
        return group == null ? def : group.optInt(key, def);
    }
}
