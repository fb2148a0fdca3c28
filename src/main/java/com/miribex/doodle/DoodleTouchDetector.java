package com.miribex.doodle;

import android.content.Context;
import android.view.MotionEvent;

import com.miribex.doodle.core.IDoodleTouchDetector;

/**
 * Hands the one-finger touch sequence (down, moves, up or cancel) to the gesture listener.
 */
public class DoodleTouchDetector implements IDoodleTouchDetector {
    private final DoodleOnTouchGestureListener mListener;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mListener.onScrollBegin(event);
            case MotionEvent.ACTION_MOVE:
                return mListener.onScroll(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return mListener.onScrollEnd(event);
            default:
                return true;
        }
    }
}
