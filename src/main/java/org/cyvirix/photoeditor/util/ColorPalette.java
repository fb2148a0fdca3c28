package org.cyvirix.photoeditor.util;

import android.graphics.Color;

/** The colour gallery's colours: a run of hues, then white, grey and black. */
public class ColorPalette {
    private static final int HUES = 24;
    public static final int length = HUES + 3;

    public static int getColor(int position) {
        if (position < HUES) {
            return Color.HSVToColor(new float[]{position * 360f / HUES, 1f, 1f});
        }
        return new int[]{Color.WHITE, Color.GRAY, Color.BLACK}[position - HUES];
    }
}
