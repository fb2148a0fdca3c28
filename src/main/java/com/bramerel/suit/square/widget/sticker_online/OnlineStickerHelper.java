package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the saved pictures that used the sticker tool (preference square_sticker/use_count). */
public class OnlineStickerHelper {
    public static void recordStickerUse(Context context) {
        SharedPreferences p = context.getSharedPreferences("square_sticker", Context.MODE_PRIVATE);
        p.edit().putInt("use_count", p.getInt("use_count", 0) + 1).apply();
    }
}
