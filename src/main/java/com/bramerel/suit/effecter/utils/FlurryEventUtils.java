package com.bramerel.suit.effecter.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an event with one parameter to Flurry.
 */
public class FlurryEventUtils {
    public static void sendFlurryEvent(String eventId, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        com.flurry.android.FlurryAgent.logEvent(eventId, params);
    }
}
