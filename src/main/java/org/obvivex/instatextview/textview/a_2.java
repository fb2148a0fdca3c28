package org.obvivex.instatextview.textview;

import android.app.Activity;

import org.cyvirix.lib.text.util.AndroidBug5497Workaround;

/**
 * b(activity): keeps a full-screen activity's content above the soft keyboard; see
 * AndroidBug5497Workaround.
 */
public class a_2 {

    public static void b(Activity activity) {
        AndroidBug5497Workaround.assistActivity(activity);
    }
}
