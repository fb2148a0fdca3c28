package com.miribex.levelad;

public class AdUtil {
    /**
     * Debug toasts of every load and show step; off in the app.
     */
    public static boolean isEnableAdToast() {
        return false;
    }
}
