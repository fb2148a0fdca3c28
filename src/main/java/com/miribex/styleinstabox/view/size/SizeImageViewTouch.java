package com.miribex.styleinstabox.view.size;

import android.content.Context;
import android.util.AttributeSet;

import com.bramerel.suit.square.imagezoom.ImageViewTouch;

/**
 * The size editor's zoomable picture: the square editor's picture view under the names SizeView
 * calls (turn, mirror, zoom to a scale, a zoom ceiling).
 */
public class SizeImageViewTouch extends ImageViewTouch {
    private float maxZoom = 3f;

    public SizeImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void SetRotationEnable(boolean enable) {
        setRotateEnabled(enable);
    }

    /** Turns the picture by the given degrees about the view's centre. */
    public void changeRotation(float degrees) {
        rotate(degrees);
    }

    public void postRotation(float degrees) {
        rotate(degrees);
    }

    /** Scales the picture by the factor about the view's centre. */
    public void changeScale(float scale) {
        zoom(scale);
    }

    /** 180 mirrors left to right, anything else top to bottom. */
    public void reversal(float k) {
        setReversal(k);
    }

    /** Zooms to the scale (capped at the zoom ceiling) about the view's centre. */
    public void zoomToWithoutCenter(float scale, int durationMs) {
        float current = getScale();
        if (current <= 0) return;
        zoom(Math.min(scale, maxZoom) / current);
    }

    public void resetMatrix() {
        suppMatrix.reset();
        invalidate();
    }
}
