package org.obvivex.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.drawonview.StickerCanvasView;

/**
 * Turns finished texts into stickers on the sticker canvas it is given.
 */
public class ShowTextStickerView extends FrameLayout {
    private StickerCanvasView canvasView;

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerCanvasView(StickerCanvasView canvasView) {
        this.canvasView = canvasView;
    }

    /** Adds the text, white on clear in the given typeface, centred on the canvas. */
    public void addText(String text, Typeface typeface) {
        if (canvasView == null || text.length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32 * getResources().getDisplayMetrics().density);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        Sticker sticker = new Sticker();
        sticker.setBitmap(bitmap);
        Matrix dst = new Matrix();
        dst.postTranslate((canvasView.getWidth() - width) / 2f, (canvasView.getHeight() - height) / 2f);
        canvasView.addSticker(sticker, new Matrix(), dst, new Matrix());
        canvasView.refresh();
    }
}
