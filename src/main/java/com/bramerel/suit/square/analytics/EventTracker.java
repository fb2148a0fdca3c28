package com.bramerel.suit.square.analytics;

import com.bramerel.suit.effecter.utils.FlurryEventUtils;

/** The square frame bar's use events, to Flurry. */
public class EventTracker {
    public static void logEvent(String event) {
        FlurryEventUtils.sendFlurryEvent("square_frame", "action", event);
    }
}
