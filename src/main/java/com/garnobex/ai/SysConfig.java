package com.garnobex.ai;

import android.app.ActivityManager;
import android.content.Context;

/** Settings of the AI module. */
public class SysConfig {
    /**
     * The longest side a picture is cropped to before it is processed, by the memory the device
     * gives an app: 720 for 64 MB or less, 1280 for 256 MB or more, else 960.
     */
    public static int getImageQuality(Context context) {
        int memory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        if (memory <= 64) {
            return 720;
        }
        return memory >= 256 ? 1280 : 960;
    }
}
