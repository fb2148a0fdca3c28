package org.cyvirix.lib.text.util;

import android.content.Context;

/** Keeps the application context the text library reads its assets with. */
public class TextLibInitializer {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
