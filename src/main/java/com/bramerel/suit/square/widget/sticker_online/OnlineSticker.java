package com.bramerel.suit.square.widget.sticker_online;

import org.obvivex.instasticker.core.Sticker;

/**
 * A sticker of the square editor that remembers the sticker tag (material name) it came from, and
 * the canvas it was made for.
 */
public class OnlineSticker extends Sticker {
    public String tag;
    final int canvasWidth;
    final int canvasHeight;

    public OnlineSticker(int canvasWidth) {
        this(canvasWidth, canvasWidth, false, 0);
    }

    /** canvasWidth x canvasHeight: the text canvas; the flag and the type are kept as given by callers. */
    public OnlineSticker(int canvasWidth, int canvasHeight, boolean fixed, int type) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }
}
