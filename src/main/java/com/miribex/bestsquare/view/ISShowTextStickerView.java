/*
 * Extends TextStickerView with a way to add a plain bitmap as a sticker on the inherited
 * stickerCanvasView, and with a release that also recycles the image of the current bitmap
 * sticker.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import org.cyvirix.lib.sticker.core.BitmapSticker;
import org.cyvirix.lib.text.TextStickerView;

/**
 * 带有文字信息的贴图显示视图
 */
public class ISShowTextStickerView extends TextStickerView {

    public ISShowTextStickerView(Context context) {
        super(context);
    }

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void showBitmapSticker(Bitmap bitmap) {
        BitmapSticker asticker = new BitmapSticker(getWidth());
        asticker.setBitmap(bitmap);

        // This scale makes the sticker a third of this view's width: a 900 px view and a 600 px
        // wide sticker give 300 / 600 = 0.5.
        float scaleX = (float) getWidth() / 3;
        scaleX /= asticker.getWidth();

        Matrix transMatrix = new Matrix();
        Matrix matrix = new Matrix();
        Matrix xscalem = new Matrix();
        xscalem.postScale(scaleX, scaleX);


        // Offsets the sticker by a sixth of the canvas size, e.g. 150 and 200 on a 900 by 1200
        // canvas.
        transMatrix.postTranslate(stickerCanvasView.getWidth() / 6.0F, stickerCanvasView.getHeight() / 6.0F);
        stickerCanvasView.addSticker(asticker, matrix, transMatrix,
                xscalem);


        if (stickerCanvasView.getVisibility() != View.VISIBLE) {
            stickerCanvasView.setVisibility(View.VISIBLE);
        }
        stickerCanvasView.invalidate();
        stickerCanvasView.stickerChanged();
    }

    @Override
    public void release(){
        super.release();
        // Only a BitmapSticker's image is recycled here; the stickers are then cleared and
        // currentSticker is nulled so nothing keeps the recycled bitmap.
        if (currentSticker != null && currentSticker instanceof BitmapSticker) {
            Bitmap bitmap = currentSticker.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            stickerCanvasView.clearStickers();
            currentSticker = null;
        }
        System.gc();
    }
}
