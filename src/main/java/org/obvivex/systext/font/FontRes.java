package org.obvivex.systext.font;

import android.content.Context;
import android.graphics.Typeface;

/** A bundled font of the text editor: "default" is the system font, any other a font file in the assets. */
public class FontRes {
    private final String name;
    private final String assetPath;
    private Typeface typeface;

    public FontRes(String name, String assetPath) {
        this.name = name;
        this.assetPath = assetPath;
    }

    /** The font, read once; null when its file can't be read. */
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = "default".equals(assetPath) ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Exception e) {
                return null;
            }
        }
        return typeface;
    }
}
