package com.miribex.styleinstabox.levelpart;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * App events to Firebase Analytics. Events logged before init are dropped.
 */
public class EventLogger {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    public static void logEvent(String name, String value) {
        if (context == null) {
            return;
        }
        Bundle params = null;
        if (value != null) {
            params = new Bundle();
            params.putString("value", value);
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    public static void logAction(String name) {
        logEvent(name, "action");
    }
}
