package org.cyvirix.lib.bitmap.output.share;

import android.content.Context;
import android.net.Uri;

/** Shares a picture to QQ. */
public class ShareToQQ {

    public static void shareImageFromUri(Context context, Uri uri) {
        ShareToApp.shareImageFromUri(context, "com.tencent.mobileqq", "ShareToQQ", "", uri);
    }
}
