package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the frame group last picked in the frame bar. */
public class FramePreferences {
    private static final String KEY = "selected_uniqid";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("square_frame", Context.MODE_PRIVATE);
    }

    public static String getSelectedUniqid(SharedPreferences prefs) {
        return prefs.getString(KEY, "");
    }

    public static void saveSelectedUniqid(SharedPreferences prefs, String uniqid) {
        prefs.edit().putString(KEY, uniqid).apply();
    }
}
