package com.miribex.styleinstabox.stat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen visits to Flurry.
 */
public class ActionTracker {
    public static void track(Context context, String screen, String action) {
        Map<String, String> params = new HashMap<>();
        params.put(screen, action);
        com.flurry.android.b_2.c("screen", params);
    }
}
