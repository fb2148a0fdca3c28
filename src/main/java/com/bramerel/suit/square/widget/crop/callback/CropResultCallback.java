package com.bramerel.suit.square.widget.crop.callback;

import android.net.Uri;

/** The result of GestureCropImageView.cropAndSaveImage: the saved file and the crop's x, y, width, height. */
public interface CropResultCallback {
    void onSuccess(Uri uri, int offsetX, int offsetY, int width, int height);

    void onFailure(Throwable t);
}
