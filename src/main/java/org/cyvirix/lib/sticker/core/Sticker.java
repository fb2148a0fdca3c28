package org.cyvirix.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/** Something laid over a picture: a bitmap drawn through a matrix. */
public abstract class Sticker {

    protected final int screenWidth;

    public Sticker(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public abstract Bitmap getBitmap();

    public int getWidth() {
        Bitmap bmp = getBitmap();
        return bmp == null ? 0 : bmp.getWidth();
    }

    public int getHeight() {
        Bitmap bmp = getBitmap();
        return bmp == null ? 0 : bmp.getHeight();
    }

    public void drawInCanvas(Canvas canvas, Matrix matrix, Paint paint) {
        Bitmap bmp = getBitmap();
        if (bmp != null && !bmp.isRecycled()) {
            canvas.drawBitmap(bmp, matrix, paint);
        }
    }
}
