package org.obvivex.sysutillib.util;

import android.util.Log;

/**
 * Debug logging to logcat.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
