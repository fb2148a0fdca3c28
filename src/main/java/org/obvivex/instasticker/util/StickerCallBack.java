package org.obvivex.instasticker.util;

import org.obvivex.instasticker.core.Sticker;

/**
 * What a sticker canvas reports about its stickers.
 */
public interface StickerCallBack {
    void onStickerSelected(Sticker sticker);

    void onStickerChanged(Sticker sticker);

    void onStickerDeselected();
}
