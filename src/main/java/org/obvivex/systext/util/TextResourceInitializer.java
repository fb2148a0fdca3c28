package org.obvivex.systext.util;

import android.content.Context;

import org.obvivex.systext.data.TypefaceDataManager;

/** Makes the text tool's font list ready (the data manager reads its local list on creation) before the editor opens. */
public class TextResourceInitializer {
    public static void init(Context context) {
        TypefaceDataManager.getInstance(context.getApplicationContext());
    }
}
