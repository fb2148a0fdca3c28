package org.obvivex.instatextview.a;

import android.content.Context;
import android.graphics.Typeface;

/** A font of the text tool: b(context) is its typeface (a system family). */
public class c_2 {
    private final String family;

    public c_2(String family) {
        this.family = family;
    }

    public Typeface b(Context context) {
        return Typeface.create(family, Typeface.NORMAL);
    }
}
