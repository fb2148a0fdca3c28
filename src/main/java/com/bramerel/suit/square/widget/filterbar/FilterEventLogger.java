package com.bramerel.suit.square.widget.filterbar;

import android.content.Context;

import com.bramerel.suit.effecter.utils.FlurryEventUtils;

/** Logs a filter picked in the square editor (its group position and name) to Flurry. */
public class FilterEventLogger {
    public FilterEventLogger(Context context, int pos, String filterName) {
        FlurryEventUtils.sendFlurryEvent("square_filter", "filter", pos + ":" + filterName);
    }
}
