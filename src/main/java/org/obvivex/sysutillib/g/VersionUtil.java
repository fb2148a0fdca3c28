package org.obvivex.sysutillib.g;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * App info: getVersionName(ctx) = the app's version name, "" when it cannot be read.
 */
public class VersionUtil {

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
