package org.obvivex.sysutillib.media.share.apps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the saved picture in a viewer app.
 */
public class UriShare {

    public static void share(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        AppShare.start(activity, intent);
    }
}
