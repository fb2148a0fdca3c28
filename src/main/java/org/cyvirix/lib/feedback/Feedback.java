package org.cyvirix.lib.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

/** The user's feedback mail to the developer, with the app version and device filled in. */
public class Feedback {

    static final String ADDRESS = "feedback@app.example";
    private final Activity activity;
    private String message;

    public Feedback(Activity activity) {
        this.activity = activity;
    }

    /** The mail's opening lines: app, version and device; built once. */
    public String getMessage() {
        if (message == null) {
            String version = "";
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                version = info.versionName;
            } catch (Exception e) {
                // unknown version
            }
            message = "App: " + activity.getPackageName() + " " + version + "\nDevice: " + Build.MANUFACTURER
                    + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n\n";
        }
        return message;
    }

    /** Opens a mail app with the message; false when there is none. */
    public boolean send() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ADDRESS));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, getMessage());
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
