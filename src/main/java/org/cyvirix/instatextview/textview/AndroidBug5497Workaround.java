package org.cyvirix.instatextview.textview;

/** The keyboard-resize helper under the package the mirror editor imports. */
public class AndroidBug5497Workaround {

    public static void assistActivity(android.app.Activity activity) {
        org.cyvirix.lib.text.util.AndroidBug5497Workaround.assistActivity(activity);
    }
}
