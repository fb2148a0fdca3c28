package com.bramerel.suit.square.event;

import com.bramerel.suit.effecter.utils.FlurryEventUtils;

/** The square editor's frame events, to Flurry. */
public class EventTracker {
    public static void logFrameAction(String action) {
        FlurryEventUtils.sendFlurryEvent("square_frame", "action", action);
    }

    public static void logFrameUse(String frame) {
        FlurryEventUtils.sendFlurryEvent("square_frame", "use", frame);
    }
}
