// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.utils.Logger.
package com.talbenix.sdk.internal.utils;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("Talbenix", message);
    }
}
