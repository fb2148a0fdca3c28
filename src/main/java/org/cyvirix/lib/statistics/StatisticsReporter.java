package org.cyvirix.lib.statistics;

import android.content.Context;
import android.util.Log;

/** Writes the app's usage events to the log. */
public class StatisticsReporter {

    public static void reportEvent(Context context, String event, String key, String value) {
        Log.i("StatisticsReporter", event + ": " + key + "=" + value);
    }
}
