package org.cyvirix.lib.shareme;

import android.app.Activity;

import org.cyvirix.lib.share.ShareUtil;

/** Tells friends about this app: its text through the share chooser. */
public class ShareApp {

    public static void share(Activity activity, String title, String text) {
        ShareUtil.share(activity, null, title, text);
    }
}
