package com.evvemex.remove.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Finds strokes in the touches: one finger down, its moves (those shorter than the touch slop are
 * left out), up. A second finger cancels the stroke.
 */
public class DefaultTouchDetector {
    private final TouchHelper touchHelper;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean stroking;

    public DefaultTouchDetector(Context context, TouchHelper touchHelper) {
        this.touchHelper = touchHelper;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (touchHelper.onTouch(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroking = true;
                lastX = event.getX();
                lastY = event.getY();
                touchHelper.onStrokeBegin(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroking && Math.hypot(event.getX() - lastX, event.getY() - lastY) >= touchSlop) {
                    lastX = event.getX();
                    lastY = event.getY();
                    touchHelper.onStroke(lastX, lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (stroking) {
                    stroking = false;
                    touchHelper.onStroke(event.getX(), event.getY());
                    touchHelper.onStrokeEnd();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                if (stroking) {
                    stroking = false;
                    touchHelper.onStrokeCancel();
                }
                break;
        }
        return true;
    }
}
