package org.obvivex.instatextview.a.d;

import android.content.Context;

import org.obvivex.instatextview.a.FontRes;

/** The text tool's font list: getCount() fonts, getFontRes(i) the i-th. */
public class FontGridAdapter {
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "sans-serif-condensed"};

    public FontGridAdapter(Context context) {
    }

    public int getCount() {
        return FAMILIES.length;
    }

    public FontRes getFontRes(int index) {
        return new FontRes(FAMILIES[index]);
    }
}
