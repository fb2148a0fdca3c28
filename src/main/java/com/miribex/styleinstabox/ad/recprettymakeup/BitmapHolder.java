package com.miribex.styleinstabox.ad.recprettymakeup;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** Pictures kept under a key for the promoted app's screen to pick up. */
public class BitmapHolder {
    private static final Map<String, Bitmap> BITMAPS = new HashMap<>();

    /** A null or recycled picture removes the key. */
    public static synchronized void put(String key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            BITMAPS.remove(key);
        } else {
            BITMAPS.put(key, bitmap);
        }
    }

    public static synchronized boolean has(String key) {
        Bitmap bitmap = BITMAPS.get(key);
        return bitmap != null && !bitmap.isRecycled();
    }
}
