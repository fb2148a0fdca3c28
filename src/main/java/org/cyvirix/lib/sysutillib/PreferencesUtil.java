package org.cyvirix.lib.sysutillib;

import android.content.Context;

/** String values kept in a named SharedPreferences file. */
public class PreferencesUtil {

    /** The stored value, or null when the key was never saved. */
    public static String get(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean save(Context context, String fileName, String key, String value) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }
}
