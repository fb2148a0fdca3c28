package com.miribex.styleinstabox.resource.check;

import android.content.Context;
import android.content.pm.PackageManager;

import org.cyvirix.lib.onlinestore.resource.manager.ClearCacheMaterial;
import org.cyvirix.lib.util.PreferencesUtil;

/** After an update of the app, the cached store materials of the old version are dropped once. */
public class ResourceChecker {
    private static final String FILE = "resource_check";

    public static boolean shouldProcess(Context context) {
        return !String.valueOf(versionCode(context)).equals(PreferencesUtil.get(context, FILE, "version"));
    }

    public static void process(Context context) {
        ClearCacheMaterial.clearCache(context);
        PreferencesUtil.save(context, FILE, "version", String.valueOf(versionCode(context)));
    }

    private static long versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
