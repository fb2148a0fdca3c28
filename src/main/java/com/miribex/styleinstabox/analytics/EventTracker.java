package com.miribex.styleinstabox.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Promo events to Flurry.
 */
public class EventTracker {
    public static void logEvent(Context context, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        com.flurry.android.b_2.c("rec_ad", params);
    }
}
