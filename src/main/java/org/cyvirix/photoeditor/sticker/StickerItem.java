package org.cyvirix.photoeditor.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import org.cyvirix.lib.sticker.core.Sticker;

/** A sticker of the photo editor: its picture, which setColor tints (keeping its shape). */
public class StickerItem extends Sticker {
    private Bitmap source;
    private Bitmap shown;

    public StickerItem(int screenWidth, Bitmap bitmap) {
        super(screenWidth);
        source = bitmap;
        shown = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return shown;
    }

    public void setColor(int color) {
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        if (shown != source) {
            shown.recycle();
        }
        shown = tinted;
    }

    public void release() {
        if (shown != source) {
            shown.recycle();
        }
        source.recycle();
    }
}
