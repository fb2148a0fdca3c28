package org.cyvirix.lib.bitmap.output.share;

import android.content.Context;
import android.net.Uri;

/** Shares a picture to Qzone. */
public class ShareToQzone {

    public static void shareImageFromUri(Context context, Uri uri) {
        ShareToApp.shareImageFromUri(context, "com.qzone", "ShareToQzone", "", uri);
    }
}
