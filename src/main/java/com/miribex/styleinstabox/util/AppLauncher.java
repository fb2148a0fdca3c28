package com.miribex.styleinstabox.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.cyvirix.lib.otherapp.OtherApp;

/** Opens another app: one of its screens, or its page in the app market. */
public class AppLauncher {

    /** The market app's page of the package; the web store page where no market app is. */
    public static void openMarket(Context context, String packageName) {
        OtherApp.openInMarket(context, packageName);
    }

    /** Starts the named activity of an installed app. */
    public static void launchActivity(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
