package com.miribex.lib.share;

import android.content.Context;

import org.cyvirix.lib.otherapp.OtherApp;

public class ShareOtherApp {

    public static boolean isAppInstall(Context context, String packageName) {
        return OtherApp.isInstalled(context, packageName);
    }
}
