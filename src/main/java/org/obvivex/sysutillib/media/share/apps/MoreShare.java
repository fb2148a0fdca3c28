package org.obvivex.sysutillib.media.share.apps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The chooser for "more" apps; video sends the Uri as a video instead of a picture.
 */
public class MoreShare {

    public static void share(Activity activity, String text, Uri uri, boolean video) {
        Intent intent = AppShare.imageIntent(text, uri);
        if (video) {
            intent.setType("video/*");
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
