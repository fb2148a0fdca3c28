package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;

/** The folder of the downloaded square sticker groups (one sub-folder per group uniqid). */
public class StickerPathUtil {
    public static String getStickerDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/square_sticker";
    }
}
