package com.miribex.styleinstabox.freestyle;

import android.content.Context;

import com.flurry.android.FlurryAgent;

/** Counts the freestyle saves and logs each with its running count. */
public class FreeSaveTracker {
    public static void onSaveClick(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("free_save", Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("count", String.valueOf(count));
        FlurryAgent.logEvent("freestyle_save", params);
    }
}
