package org.obvivex.instatextview.a.d;

import android.content.Context;

import org.obvivex.instatextview.a.c_2;

/** The text tool's font list: getCount() fonts, a(i) the i-th. */
public class b_2 {
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "sans-serif-condensed"};

    public b_2(Context context) {
    }

    public int getCount() {
        return FAMILIES.length;
    }

    public c_2 a(int index) {
        return new c_2(FAMILIES[index]);
    }
}
