package com.miribex.styleinstabox.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One-off events to Flurry.
 */
public class EventReporter {
    public static void report(Context context, String event) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        com.flurry.android.b_2.c("report", params);
    }
}
