package org.cyvirix.lib.sticker.core;

import android.graphics.Bitmap;

/** A sticker showing a picture. */
public class BitmapSticker extends Sticker {

    private Bitmap bitmap;

    public BitmapSticker(int screenWidth) {
        super(screenWidth);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
