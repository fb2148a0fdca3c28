package com.bramerel.suit.square.widget.crop.callback;

/** Told by the crop image view when its target aspect ratio changes. */
public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
