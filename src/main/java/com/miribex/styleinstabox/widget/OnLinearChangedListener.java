package com.miribex.styleinstabox.widget;

/** Told of a seek bar's value (the shape bar's opacity, 0..255). */
public interface OnLinearChangedListener {
    void linearChanged(int progress);
}
