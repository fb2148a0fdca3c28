package org.obvivex.systext.b;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** The text editor's font cache: b(list) sets the fonts it offers. */
public class a_2 {
    private static final List<Typeface> FONTS = new ArrayList<>();

    public static void b(List<Typeface> fonts) {
        FONTS.clear();
        FONTS.addAll(fonts);
    }
}
