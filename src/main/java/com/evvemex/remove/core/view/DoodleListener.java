package com.evvemex.remove.core.view;

import android.graphics.Bitmap;

import base.common.app.doodle.DoodleController;

public interface DoodleListener {
    /**
     * A stroke has ended. maskDrawing holds the strokes on the picture since it was last set, at
     * the picture's size, on a transparent ground. The view takes no new stroke until unlock runs.
     */
    void onDrawFinished(DoodleController controller, Bitmap maskDrawing, Runnable unlock);

    /** The view has its size for the first time. */
    void onReady(DoodleController controller);
}
