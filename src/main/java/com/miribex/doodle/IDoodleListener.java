package com.miribex.doodle;

import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.data.DoodleStickerRes;

public interface IDoodleListener {
    /** The view has its size and can be drawn on. */
    void onReady(IDoodle doodle);

    /** What was drawn, cut to its bounds; callback may be null. */
    void onOutput(IDoodle doodle, DoodleStickerRes doodleBitmap, Runnable callback);

    void onError(int code, String msg);
}
