package org.cyvirix.lib.widget.color;

/** Hears the colour chosen in a colour bar. */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
