package org.cyvirix.lib.bitmap.output.share;

import android.content.Context;
import android.net.Uri;

/** Shares a picture to Weibo. */
public class ShareToWeibo {

    public static void shareImageFromUri(Context context, Uri uri) {
        ShareToApp.shareImageFromUri(context, "com.sina.weibo", "ShareToWeibo", "", uri);
    }
}
