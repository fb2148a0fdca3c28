package com.miribex.styleinstabox.widget.sticker;

import android.graphics.Bitmap;

import org.cyvirix.lib.resource.WBRes;

/** An emoji of the tag editor, drawn inline in a tag's text. */
public class SnapRes extends WBRes {

    /** A new bitmap of the icon at w x h; the caller owns it (and recycles it). */
    public Bitmap getIconBitmap(int w, int h) {
        Bitmap icon = getIconBitmap();
        if (icon == null) return null;
        Bitmap scaled = Bitmap.createScaledBitmap(icon, Math.max(1, w), Math.max(1, h), true);
        if (scaled != icon) icon.recycle();
        return scaled;
    }
}
