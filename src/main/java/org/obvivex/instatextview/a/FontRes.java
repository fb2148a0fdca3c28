package org.obvivex.instatextview.a;

import android.content.Context;
import android.graphics.Typeface;

/** A font of the text tool: getTypeface(context) is its typeface (a system family). */
public class FontRes {
    private final String family;

    public FontRes(String family) {
        this.family = family;
    }

    public Typeface getTypeface(Context context) {
        return Typeface.create(family, Typeface.NORMAL);
    }
}
