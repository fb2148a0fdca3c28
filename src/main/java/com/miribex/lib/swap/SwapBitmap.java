package com.miribex.lib.swap;

import android.graphics.Bitmap;

/** A slot through which one screen hands a picture to the next. */
public class SwapBitmap {
    public static Bitmap swapIn;
}
