package org.obvivex.sysutillib.media.share.apps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.miribex.styleinstabox.R;

/**
 * Sends a picture to one app. When that app is not installed, a toast says so and nothing starts.
 */
public class AppShare {

    /** ACTION_SEND of the picture, its text when not empty, read permission granted. */
    public static Intent imageIntent(String text, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null && text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** name is not used; text goes with the picture when not empty. */
    public static void shareToPackage(Activity activity, String pkg, String name, String text, Uri uri) {
        Intent intent = imageIntent(text, uri);
        intent.setPackage(pkg);
        start(activity, intent);
    }

    static void shareToComponent(Activity activity, String pkg, String cls, String text, Uri uri) {
        Intent intent = imageIntent(text, uri);
        intent.setComponent(new ComponentName(pkg, cls));
        start(activity, intent);
    }

    static void start(Activity activity, Intent intent) {
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
