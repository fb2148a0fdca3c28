package org.obvivex.sysutillib.media.share.apps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the picture to every app that takes one, through the system chooser.
 */
public class DefaultShare {

    public static void share(Activity activity, String text, Uri uri) {
        activity.startActivity(Intent.createChooser(AppShare.imageIntent(text, uri), null));
    }
}
