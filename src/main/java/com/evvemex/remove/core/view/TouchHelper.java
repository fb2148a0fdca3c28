package com.evvemex.remove.core.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the strokes its detector reports into strokes of the doodle view. The touch listener, if
 * any, sees each touch first and may take it.
 */
public class TouchHelper {
    private final DoodleView doodleView;
    private final View.OnTouchListener touchListener;

    public TouchHelper(DoodleView doodleView, View.OnTouchListener touchListener) {
        this.doodleView = doodleView;
        this.touchListener = touchListener;
    }

    boolean onTouch(MotionEvent event) {
        return touchListener != null && touchListener.onTouch(doodleView, event);
    }

    void onStrokeBegin(float x, float y) {
        doodleView.beginStroke(x, y);
    }

    void onStroke(float x, float y) {
        doodleView.continueStroke(x, y);
    }

    void onStrokeEnd() {
        doodleView.endStroke();
    }

    void onStrokeCancel() {
        doodleView.cancelStroke();
    }
}
