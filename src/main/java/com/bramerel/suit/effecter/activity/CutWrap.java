/*
 * Keeps one cutout bitmap in a static field shared across the whole process.
 */
package com.bramerel.suit.effecter.activity;

import android.graphics.Bitmap;

public class CutWrap {
    public static Bitmap cutout;
}
