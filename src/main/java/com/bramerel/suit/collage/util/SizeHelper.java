package com.bramerel.suit.collage.util;

import android.app.ActivityManager;
import android.content.Context;

/** Sizes for the collage. */
public class SizeHelper {
    /** The long side of the saved collage: larger with more memory. */
    public static int getSaveSize(Context context) {
        int memory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        return memory >= 256 ? 2048 : memory >= 128 ? 1600 : memory >= 64 ? 1280 : 960;
    }
}
