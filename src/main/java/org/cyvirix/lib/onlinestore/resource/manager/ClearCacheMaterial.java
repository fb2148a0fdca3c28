package org.cyvirix.lib.onlinestore.resource.manager;

import android.content.Context;

import org.cyvirix.lib.sysutillib.PreferencesUtil;

import java.io.File;

/** Empties the store's cached downloads, at most once a week. */
public class ClearCacheMaterial {

    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    /** True when the cache was never cleared or was cleared a week ago or more. */
    public static boolean isFitTimeConditon(Context context) {
        String last = PreferencesUtil.get(context, "online_store", "cache_clear_time");
        try {
            return last == null || System.currentTimeMillis() - Long.parseLong(last) >= WEEK;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static void clearCache(Context context) {
        ClearSDMaterialFile.delete(new File(context.getCacheDir(), "material"));
        PreferencesUtil.save(context, "online_store", "cache_clear_time", String.valueOf(System.currentTimeMillis()));
    }
}
