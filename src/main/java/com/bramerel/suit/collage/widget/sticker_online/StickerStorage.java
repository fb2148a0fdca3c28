package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;

import java.io.File;

/** Where downloaded sticker groups are unpacked: files/collage_sticker/<uniqid>/. */
public class StickerStorage {
    public static String getStickerPath(Context context) {
        return new File(context.getFilesDir(), "collage_sticker").getAbsolutePath();
    }
}
