package org.obvivex.systext.util;

import android.content.Context;

import org.obvivex.systext.data.TypefaceDataManager;

/** Readies the text library for a screen: the font lists, local and online, start loading. */
public class SysTextUtil {
    public static void init(Context context) {
        TypefaceDataManager.getInstance(context).getData();
    }
}
