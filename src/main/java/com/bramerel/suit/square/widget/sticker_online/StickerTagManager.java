package com.bramerel.suit.square.widget.sticker_online;

import java.util.HashMap;
import java.util.Map;

/** Counts the stickers of each tag on the square editor's canvas. */
public class StickerTagManager {
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    public static synchronized void register(String tag) {
        COUNTS.merge(tag, 1, Integer::sum);
    }

    public static synchronized void release(String tag) {
        if (tag != null) COUNTS.computeIfPresent(tag, (k, n) -> n > 1 ? n - 1 : null);
    }
}
