package org.obvivex.sysutillib.g;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * App info: a(ctx) = the app's version name, "" when it cannot be read.
 */
public class f {

    public static String a(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
