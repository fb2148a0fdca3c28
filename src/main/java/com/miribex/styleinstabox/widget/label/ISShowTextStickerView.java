package com.miribex.styleinstabox.widget.label;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text and sticker layer of the older editors (Editor, Size, Shape, Mirror, Collage): the
 * mirror library's layer, which adds a sticker a third of the picture wide, plus clearing all.
 */
public class ISShowTextStickerView extends com.miribex.libmirror.widget.label.ISShowTextStickerView {

    public ISShowTextStickerView(Context context) {
        super(context);
    }

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops every text and sticker on the layer. */
    public void clearStickers() {
        stickerCanvasView.clearStickers();
        currentSticker = null;
        stickerCanvasView.invalidate();
    }
}
