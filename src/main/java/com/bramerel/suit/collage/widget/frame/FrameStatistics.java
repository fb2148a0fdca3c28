package com.bramerel.suit.collage.widget.frame;

import java.util.HashMap;
import java.util.Map;

/** Frame analytics events, through the analytics stand-in. */
public class FrameStatistics {
    public static void logEvent(String event) {
        Map<String, String> map = new HashMap<>();
        map.put("frame", event);
        com.flurry.android.FlurryAgent.logEvent("collage_frame", map);
    }

    public static void logFrameEvent(String event) {
        logEvent(event);
    }

    public static void logFrameUse(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("use", name);
        com.flurry.android.FlurryAgent.logEvent("collage_frame", map);
    }
}
