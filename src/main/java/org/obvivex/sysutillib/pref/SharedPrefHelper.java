package org.obvivex.sysutillib.pref;

import android.content.Context;

/**
 * String values kept in a named SharedPreferences file. getValue returns null for a key never put.
 */
public class SharedPrefHelper {

    public static String getValue(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putValue(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
