package com.bramerel.suit.square.config;

import android.app.ActivityManager;
import android.content.Context;

/** Picture sizes of the square editor by the device's memory class: the loaded picture and the saved one. */
public class SizeConfig {

    public static int getLoadSize(Context context) {
        int mem = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        return mem >= 256 ? 1600 : mem >= 128 ? 1280 : 960;
    }

    public static int getOutputSize(Context context) {
        int mem = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        return mem >= 256 ? 2048 : mem >= 128 ? 1600 : 1080;
    }
}
