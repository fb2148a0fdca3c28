package org.obvivex.sysutillib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    /** Called on the main thread; the bitmap is null when the picture could not be read. */
    void onBitmapCropFinish(Bitmap bitmap);
}
