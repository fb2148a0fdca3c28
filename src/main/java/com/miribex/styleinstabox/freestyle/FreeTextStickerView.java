package com.miribex.styleinstabox.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.systext.TextStickerView;

/** The freestyle text layer: its texts go onto the free canvas's sticker surface. */
public class FreeTextStickerView extends TextStickerView {

    public FreeTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceView(StickerCanvasView surface) {
        setStickerCanvasView(surface);
        surface.setStickerCallBack(this);
    }
}
