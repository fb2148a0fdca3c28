package com.miribex.styleinstabox.analytics;

import android.content.Context;

import com.bramerel.suit.effecter.utils.FlurryEventUtils;

/**
 * Editor actions to Flurry: an action with its scope ("all", "edit", "ai_cut"), or an action alone.
 */
public class ActionTracker {
    public static void logEvent(Context context, String action, String scope) {
        FlurryEventUtils.sendFlurryEvent("editor_action", action, scope);
    }

    public static void logAction(String action) {
        FlurryEventUtils.sendFlurryEvent("editor_action", "action", action);
    }
}
