package com.bramerel.suit.square.widget.crop.callback;

import android.graphics.RectF;

/** Told by the overlay when its crop rectangle changes. */
public interface OverlayViewChangeListener {
    void onCropRectUpdated(RectF cropRect);
}
