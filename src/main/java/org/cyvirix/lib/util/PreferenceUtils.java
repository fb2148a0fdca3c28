package org.cyvirix.lib.util;

import android.content.Context;

import org.cyvirix.lib.sysutillib.PreferencesUtil;

/** The same store as PreferencesUtil, under the names the home button and photo editor use. */
public class PreferenceUtils {

    public static String getValue(Context context, String fileName, String key) {
        return PreferencesUtil.get(context, fileName, key);
    }

    public static boolean saveValue(Context context, String fileName, String key, String value) {
        return PreferencesUtil.save(context, fileName, key, value);
    }
}
