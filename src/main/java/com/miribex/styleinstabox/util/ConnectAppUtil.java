package com.miribex.styleinstabox.util;

import android.content.Context;

import org.cyvirix.lib.otherapp.OtherApp;

/** The home tiles that belong to companion apps: open the app when installed, else fetch it. */
public class ConnectAppUtil {

    public static boolean checkApkExist(Context context, String packageName) {
        return packageName != null && packageName.length() > 0 && OtherApp.isInstalled(context, packageName);
    }

    public static void openOtherApp(Context context, String packageName, String className) {
        AppLauncher.launchActivity(context, packageName, className);
    }

    /** The app's page in the market, where it is installed from. */
    public static void downloadOtherApp(Context context, String packageName) {
        AppLauncher.openMarket(context, packageName);
    }
}
