package com.miribex.styleinstabox.freestyle.sticker_online;

import android.content.Context;

import java.io.File;

/** Where downloaded sticker groups live: one folder per group, named by its uniqid. */
public class StickerFileUtils {
    public static String getStickerDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "free_sticker");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
