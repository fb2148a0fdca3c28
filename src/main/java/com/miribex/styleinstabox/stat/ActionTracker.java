package com.miribex.styleinstabox.stat;

import android.content.Context;

import com.bramerel.suit.effecter.utils.FlurryEventUtils;

/**
 * Screen visits to Flurry.
 */
public class ActionTracker {
    public static void track(Context context, String screen, String action) {
        FlurryEventUtils.sendFlurryEvent("screen", screen, action);
    }
}
