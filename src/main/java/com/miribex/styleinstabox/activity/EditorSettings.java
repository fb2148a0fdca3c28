package com.miribex.styleinstabox.activity;

import android.app.ActivityManager;
import android.content.Context;

/** Editor-wide settings: the size pictures are saved at, and whether a filter was ever used. */
public class EditorSettings {
    private static final String PREFS = "editor_settings";

    /** The long side of a saved picture: larger with more memory. */
    public static int getSaveSize(Context context) {
        int memory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        return memory >= 256 ? 2048 : memory >= 128 ? 1600 : memory >= 64 ? 1280 : 960;
    }

    public static void markFilterUsed(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("filter_used", true).apply();
    }
}
