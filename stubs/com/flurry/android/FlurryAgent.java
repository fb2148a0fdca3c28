// Stand-in for the Flurry Analytics SDK: com.flurry.android.FlurryAgent. Events go to logcat.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
        Log.d("Flurry", eventId);
    }

    public static void logEvent(String eventId, Map<String, String> params) {
        Log.d("Flurry", eventId + " " + params);
    }
}
