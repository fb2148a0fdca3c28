// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.adserver.PrefsStore: SDK settings, and the
// saved install events (a JSON array under "events"), in the shared preferences "talbenix".
package com.talbenix.sdk.internal.adserver;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("talbenix", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static synchronized void saveEvent(Context context, JSONObject event) {
        if (event == null) {
            return;
        }
        try {
            JSONArray events = new JSONArray(prefs(context).getString("events", "[]"));
            events.put(event);
            prefs(context).edit().putString("events", events.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
