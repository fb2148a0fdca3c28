package com.bramerel.suit.collage.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/** A collage template: photo places in a 1000 x 1000 box, read from its asset file. */
public class CollageStyle extends LibTemplateRes {
    public static final int UNITS = 1000;

    public int getImageCount() {
        return getItems().size();
    }

    /** The template drawn as light places on a dark square. */
    @Override
    public Bitmap getIconBitmap() {
        int size = 100;
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        for (TemplateItem item : getItems()) {
            Rect f = item.getFrame();
            canvas.drawRect(f.left * size / UNITS + 3, f.top * size / UNITS + 3, f.right * size / UNITS - 3, f.bottom * size / UNITS - 3, paint);
        }
        return icon;
    }
}
