package org.obvivex.syslayerselector.color.listener;

public interface OnColorChangedListener {
    /** isGradient is false for a single picked colour. */
    void setBackgroundColor(int color, boolean isGradient);
}
