package org.cyvirix.lib.bitmap.output.share;

import android.content.Context;
import android.net.Uri;

/** Shares a picture to Facebook. */
public class ShareToFacebook {

    public static void shareImageFromUri(Context context, Uri uri) {
        ShareToApp.shareImageFromUri(context, "com.facebook.katana", "ShareToFacebook", "", uri);
    }
}
