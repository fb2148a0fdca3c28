package com.miribex.styleinstabox.util;

import android.content.Context;

import com.bramerel.suit.effecter.utils.FlurryEventUtils;

/**
 * One-off events to Flurry.
 */
public class EventReporter {
    public static void report(Context context, String event) {
        FlurryEventUtils.sendFlurryEvent("report", "event", event);
    }
}
