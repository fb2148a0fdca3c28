package org.obvivex.syslayerselector.color.listener;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
