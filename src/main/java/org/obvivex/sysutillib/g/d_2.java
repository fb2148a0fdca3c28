package org.obvivex.sysutillib.g;

import android.content.Context;

import org.obvivex.sysutillib.pref.SharedPrefHelper;

/**
 * Preferences: b(ctx, file, key, value) stores a string.
 */
public class d_2 {

    public static void b(Context context, String file, String key, String value) {
        SharedPrefHelper.putValue(context, file, key, value);
    }
}
