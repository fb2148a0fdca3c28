package org.cyvirix.lib.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.cyvirix.lib.otherapp.OtherApp;

/** Sharing a text to one app, or to any through the chooser. */
public class ShareUtil {

    public static final String INSTAGRAM = "com.instagram.android";

    public static boolean isAppInstalled(Context context, String packageName) {
        return OtherApp.isInstalled(context, packageName);
    }

    public static boolean isInstagramInstalled(Context context) {
        return isAppInstalled(context, INSTAGRAM);
    }

    /** Sends title and text to packageName, or through a chooser titled title when it is null. */
    public static void share(Context context, String packageName, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (packageName != null) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, title);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app takes the text
        }
    }
}
