package org.obvivex.systext.b;

import android.graphics.Typeface;

import org.obvivex.systext.font.FontCache;

import java.util.List;

/** The text editor's font cache under its obfuscated name: b(list) is FontCache.setFonts. */
public class a_2 {
    public static void b(List<Typeface> fonts) {
        FontCache.setFonts(fonts);
    }
}
