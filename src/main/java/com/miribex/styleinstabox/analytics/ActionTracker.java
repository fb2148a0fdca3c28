package com.miribex.styleinstabox.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Editor actions to Flurry: an action with its scope ("all", "edit", "ai_cut"), or an action alone.
 */
public class ActionTracker {
    public static void logEvent(Context context, String action, String scope) {
        Map<String, String> params = new HashMap<>();
        params.put(action, scope);
        com.flurry.android.b_2.c("editor_action", params);
    }

    public static void logAction(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        com.flurry.android.b_2.c("editor_action", params);
    }
}
