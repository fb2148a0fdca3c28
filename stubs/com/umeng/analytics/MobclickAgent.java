// Stand-in for the Umeng analytics SDK: com.umeng.analytics.MobclickAgent. Events go to logcat;
// online config has no values.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d("Umeng", eventId + " " + map + " " + value);
    }
}
