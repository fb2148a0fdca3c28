package org.cyvirix.lib.bitmap.output.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.cyvirix.lib.otherapp.OtherApp;

/** Shares a picture to a WeChat chat or to the Moments timeline. */
public class ShareToWeChat {

    private static final String PACKAGE = "com.tencent.mm";

    public static void shareImageToWeChat(Context context, Uri uri, String text) {
        share(context, uri, text, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static void shareImageToMoment(Context context, Uri uri, String text) {
        share(context, uri, text, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    private static void share(Context context, Uri uri, String text, String screen) {
        if (!OtherApp.isInstalled(context, PACKAGE)) {
            OtherApp.openInMarket(context, PACKAGE);
            return;
        }
        Intent intent = ShareToApp.sendIntent(uri, text);
        intent.setComponent(new ComponentName(PACKAGE, screen));
        ShareToApp.start(context, intent);
    }
}
