// Stand-in for the Flurry Analytics SDK: com.flurry.android.b_2, the obfuscated name under which the
// code logs an event with parameters (c = logEvent). Events go to logcat.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class b_2 {
    public static void c(String eventId, Map<String, String> params) {
        Log.d("Flurry", eventId + " " + params);
    }
}
