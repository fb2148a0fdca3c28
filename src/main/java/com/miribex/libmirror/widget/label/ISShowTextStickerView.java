package com.miribex.libmirror.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import org.cyvirix.lib.sticker.core.BitmapSticker;
import org.cyvirix.lib.sticker.drawonview.StickerCanvasView;
import org.cyvirix.lib.text.TextStickerView;

/** The text and sticker layer of the mirror editor; it works on the sticker canvas it is handed. */
public class ISShowTextStickerView extends TextStickerView {

    private ISInstaTextView instaTextView;

    public ISShowTextStickerView(Context context) {
        super(context);
    }

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Works on the given canvas (the picture's) in place of its own. */
    public void setStickerCanvasView(StickerCanvasView canvasView) {
        removeView(stickerCanvasView);
        stickerCanvasView = canvasView;
        canvasView.setStickerCallBack(this);
    }

    public void setInstaTextView(ISInstaTextView view) {
        instaTextView = view;
    }

    /** Puts the bitmap on the canvas, a third of its width wide, near the top left. */
    public void addSticker(Bitmap bitmap) {
        BitmapSticker sticker = new BitmapSticker(stickerCanvasView.getWidth());
        sticker.setBitmap(bitmap);
        float scale = stickerCanvasView.getWidth() / 3f / sticker.getWidth();
        Matrix trans = new Matrix();
        trans.postTranslate(stickerCanvasView.getWidth() / 6f, stickerCanvasView.getHeight() / 6f);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        stickerCanvasView.addSticker(sticker, new Matrix(), trans, scaleMatrix);
        stickerCanvasView.invalidate();
    }
}
