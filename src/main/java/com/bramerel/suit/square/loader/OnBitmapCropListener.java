package com.bramerel.suit.square.loader;

import android.graphics.Bitmap;

/** Hears the loaded picture (null when it can't be read), on the main thread. */
public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap crop);
}
