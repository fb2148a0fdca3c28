package org.cyvirix.lib.loader;

import android.graphics.Bitmap;

/** Hears a thumbnail loaded off the main thread, with the picture's path. */
public interface OnBitmapLoadedListener {
    void onBitmapLoaded(Bitmap bitmap, String path);
}
