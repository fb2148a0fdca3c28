package org.cyvirix.lib.bitmap.output.share;

import android.content.Context;
import android.net.Uri;

/** Shares a picture to Instagram. */
public class ShareToInstagram {

    /** withTag adds the app's hashtag as the caption. */
    public static void shareImageFromUri(Context context, Uri uri, boolean withTag) {
        ShareToApp.shareImageFromUri(context, "com.instagram.android", "ShareToInstagram",
                withTag ? "#SquarePic" : "", uri);
    }
}
