package com.miribex.styleinstabox.ad.recprettymakeup;

import android.content.Context;
import android.content.Intent;

import com.miribex.styleinstabox.util.ConnectAppUtil;

/** The promoted app's launcher: the app's own AppLauncher plus an install check and extras. */
public class AppLauncher extends com.miribex.styleinstabox.util.AppLauncher {

    public static boolean isInstalled(Context context, String packageName) {
        return ConnectAppUtil.checkApkExist(context, packageName);
    }

    public static void launch(Context context, String packageName, String className) {
        launchActivity(context, packageName, className);
    }

    /** Starts the activity with the given intent's extras. */
    public static void launchWithIntent(Context context, String packageName, String className, Intent intent) {
        intent.setClassName(packageName, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
