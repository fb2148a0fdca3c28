package org.obvivex.systext.font;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** The fonts loaded once by an editor for its text tools to share. */
public class FontCache {
    private static final List<Typeface> FONTS = new ArrayList<>();

    public static synchronized void setFonts(List<Typeface> fonts) {
        FONTS.clear();
        FONTS.addAll(fonts);
    }
}
