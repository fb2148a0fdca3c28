package org.cyvirix.lib.sticker.util;

import org.cyvirix.lib.sticker.core.Sticker;

/** What a StickerCanvasView tells its owner about the stickers on it. */
public interface StickerCallBack {
    void onStickerSelected(Sticker sticker);

    void onStickerChanged(Sticker sticker);

    /** The delete handle of the selected sticker was tapped. */
    void onStickerRemove();

    void onStickerDeselected();

    void onStickerRefresh();
}
