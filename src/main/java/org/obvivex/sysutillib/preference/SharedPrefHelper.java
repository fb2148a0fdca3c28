package org.obvivex.sysutillib.preference;

import android.content.Context;

/**
 * String values kept in a named SharedPreferences file; see pref.SharedPrefHelper.
 */
public class SharedPrefHelper {

    public static String getString(Context context, String file, String key) {
        return org.obvivex.sysutillib.pref.SharedPrefHelper.getValue(context, file, key);
    }

    public static void putString(Context context, String file, String key, String value) {
        org.obvivex.sysutillib.pref.SharedPrefHelper.putValue(context, file, key, value);
    }
}
