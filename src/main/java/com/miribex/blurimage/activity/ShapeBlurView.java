package com.miribex.blurimage.activity;

import android.graphics.Bitmap;

/**
 * What ShapeBlurPresenter tells its screen.
 */
public interface ShapeBlurView {
    /** The presenter's rendering flag (see ShapeBlurPresenter.setRendering). */
    void setWhiteBorder(boolean whiteBorder);

    /** A render has begun. */
    void onLoadingStart();

    /** The blurred picture to show around the shape. */
    void onSplashBitmap(Bitmap bitmap);

    /** A render has finished. */
    void onCropFinish();
}
