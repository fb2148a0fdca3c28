package com.miribex.styleinstabox.analytics;

import android.content.Context;

import com.bramerel.suit.effecter.utils.FlurryEventUtils;

/**
 * Promo events to Flurry.
 */
public class EventTracker {
    public static void logEvent(Context context, String key, String value) {
        FlurryEventUtils.sendFlurryEvent("rec_ad", key, value);
    }
}
