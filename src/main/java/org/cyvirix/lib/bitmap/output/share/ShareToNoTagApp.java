package org.cyvirix.lib.bitmap.output.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Offers a picture to every app that takes one, through the system chooser. */
public class ShareToNoTagApp {

    public static void shareImageFromUri(Context context, Uri uri) {
        ShareToApp.start(context, Intent.createChooser(ShareToApp.sendIntent(uri, ""), null));
    }
}
