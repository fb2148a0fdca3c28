package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the frame group last chosen. */
public class FramePrefs {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("collage_frame", Context.MODE_PRIVATE);
    }

    public static String getSelectedUniqid(SharedPreferences prefs) {
        return prefs.getString("selected_uniqid", "");
    }

    public static void saveSelectedUniqid(SharedPreferences prefs, String uniqid) {
        prefs.edit().putString("selected_uniqid", uniqid).apply();
    }
}
