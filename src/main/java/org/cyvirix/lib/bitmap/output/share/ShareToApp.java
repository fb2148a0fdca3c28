package org.cyvirix.lib.bitmap.output.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.cyvirix.lib.otherapp.OtherApp;
import org.obvivex.sysutillib.media.share.apps.AppShare;

/** Hands a picture to one app through ACTION_SEND; an app that is not installed opens in the market. */
public class ShareToApp {

    /** tag names the share in the log; text goes with the picture when not empty. */
    public static void shareImageFromUri(Context context, String packageName, String tag, String text, Uri uri) {
        Log.i("ShareToApp", tag + " -> " + packageName);
        if (packageName != null && !OtherApp.isInstalled(context, packageName)) {
            OtherApp.openInMarket(context, packageName);
            return;
        }
        Intent intent = sendIntent(uri, text);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        start(context, intent);
    }

    static Intent sendIntent(Uri uri, String text) {
        return AppShare.imageIntent(text, uri);
    }

    static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ShareToApp", "no app takes " + intent);
        }
    }
}
