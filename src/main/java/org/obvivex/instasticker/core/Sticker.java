package org.obvivex.instasticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A picture placed on a sticker canvas; the canvas keeps its position, size and turn as a matrix.
 */
public class Sticker {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getStickerWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getStickerHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void drawInCanvas(Canvas canvas, Matrix matrix, Paint paint) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
