package org.obvivex.systext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.instasticker.util.StickerCallBack;

/**
 * Puts the texts of the text editor as stickers on the sticker canvas it is given, and follows
 * which sticker is selected there.
 */
public class TextStickerView extends FrameLayout implements StickerCallBack {
    protected StickerCanvasView canvasView;
    protected Sticker currentSticker;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerCanvasView(StickerCanvasView canvasView) {
        this.canvasView = canvasView;
    }

    /** Adds the picture of a text as a sticker in the middle of the canvas. */
    public void addTextSticker(Bitmap bitmap) {
        Sticker sticker = new Sticker();
        sticker.setBitmap(bitmap);
        Matrix dst = new Matrix();
        dst.postTranslate((canvasView.getWidth() - bitmap.getWidth()) / 2f, (canvasView.getHeight() - bitmap.getHeight()) / 2f);
        canvasView.addSticker(sticker, new Matrix(), dst, new Matrix());
        if (canvasView.getVisibility() != View.VISIBLE) {
            canvasView.setVisibility(View.VISIBLE);
        }
        canvasView.refresh();
    }

    public int getStickerCount() {
        return canvasView.getStickersCount();
    }

    public void clearStickers() {
        canvasView.clearStickers();
        currentSticker = null;
    }

    /** The stickers on a transparent bitmap of the canvas's size; null when there are none. */
    public Bitmap getResultBitmap() {
        return getStickerCount() == 0 ? null : canvasView.getResultBitmap();
    }

    public void refresh() {
        canvasView.refresh();
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        currentSticker = sticker;
    }

    @Override
    public void onStickerChanged(Sticker sticker) {
        currentSticker = sticker;
    }

    @Override
    public void onStickerDeselected() {
        currentSticker = null;
    }
}
