package com.miribex.bestsquare.sticker;

import android.content.Context;

/** Sticker lists by mode; STICKERALL is every group's stickers together. */
public class BestStickerModeManager {

    public enum StickerMode {
        STICKERALL
    }

    public static StickerResManager getStickerManager(Context context, StickerMode mode) {
        return new StickerResManager(context);
    }
}
