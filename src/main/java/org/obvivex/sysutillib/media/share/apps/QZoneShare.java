package org.obvivex.sysutillib.media.share.apps;

import android.app.Activity;
import android.net.Uri;

import org.obvivex.sysutillib.app.SharePackages;

public class QZoneShare {

    public static void share(Activity activity, String text, Uri uri) {
        AppShare.shareToPackage(activity, SharePackages.QZONE, "QZoneShare", text, uri);
    }
}
