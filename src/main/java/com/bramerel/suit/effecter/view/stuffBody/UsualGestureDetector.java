/*
 * Turns a MotionEvent stream into incremental translate, scale and rotate calls on a listener. A
 * mode field follows the gesture: DOWN starts DRAG, a second pointer going down switches to ZOOM,
 * lifting any pointer sets JUMP, and the next MOVE re-anchors and returns to DRAG. Each MOVE
 * reports only the change since the last event, so the listener must add up the steps, as
 * StuffView does in its matrix.
 */
package com.bramerel.suit.effecter.view.stuffBody;

import android.graphics.PointF;
import android.view.MotionEvent;

public class UsualGestureDetector {

    /**
     * Empty defaults let callers override only the gestures they handle.
     */
    public static class UsualGListenerImpl implements UsualGListener {

        @Override
        public void usualTranslate(float distanceX, float distanceY) {

        }

        @Override
        public void usualScale(float scale, float centerX, float centerY) {

        }

        @Override
        public void usualRotate(float degree, float centerX, float centerY) {

        }
    }

    public UsualGestureDetector(UsualGListenerImpl listener) {
        this.usualGListener = listener;
    }

    private static final int NONE = 0, DRAG = 1, JUMP = 2;
    private static final int ZOOM = 3;
    /**
     * Values from the previous two-finger event, used as the base for the next scale ratio and
     * angle change.
     */
    private float oldDist;
    private float oldDegree;
    private int mode = NONE;
    private UsualGListenerImpl usualGListener;
    private PointF mStart = new PointF();

    private boolean isTouched = false;
    private boolean mScaleEnabled = true;
    private boolean mRotationEnabled = true;

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from the second pointer to the first.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 多点触摸
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between the first two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Masking removes the pointer-index bits so that POINTER_DOWN and POINTER_UP match
            // whichever finger caused them.
            int action_do = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action_do) {
                case MotionEvent.ACTION_DOWN:
                    isTouched = true;
                    mode = DRAG;
                    mStart.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_MOVE:
                    isTouched = true;
                    if (action_do == MotionEvent.ACTION_MOVE) {
                        if (mode == DRAG) {
                            if (usualGListener != null) {
                                // Reports the movement since the last event and then moves the
                                // anchor; for example, 100,100 to 110,95 sends (10,-5).
                                usualGListener.usualTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                            }
                            mStart.set(event.getX(), event.getY());
                        }
                        // After a finger lifts, the first move only re-anchors, so the remaining
                        // finger's different position causes no sudden jump.
                        if (mode == JUMP) {
                            mode = DRAG;
                            mStart.set(event.getX(), event.getY());
                        }
                        if (mode == ZOOM) {
                            if (mScaleEnabled) {
                                float newDist = spacing(event);
                                // A zero base distance is skipped to avoid dividing by it; ratios
                                // below 0.2 are ignored, but the base still updates. For example,
                                // 200 to 180 sends 0.9.
                                if (oldDist != 0) {
                                    float zoom = newDist / oldDist;
                                    if (zoom >= 0.2) {
                                        if (usualGListener != null) {
                                            usualGListener.usualScale(zoom, (event.getX(0) + event.getX(1)) / 2,
                                                    (event.getY(0) + event.getY(1)) / 2);
                                        }
                                    }
                                }
                                oldDist = newDist;
                            }
                            if (mRotationEnabled) {
                                float r = rotation(event);
                                float tx = r - oldDegree;
                                if (usualGListener != null) {
                                    usualGListener.usualRotate(tx, (event.getX(0) + event.getX(1)) / 2,
                                            (event.getY(0) + event.getY(1)) / 2);
                                }
                                oldDegree = r;
                            }
                            // Ends the MOVE here so the pointer-down check below does not reset
                            // the baselines on every move.
                            break;
                        }
                    }
                    // a second pointer starts scaling and rotating
                    if (event.getActionIndex() >= 1) {
                        // Only a POINTER_DOWN for a non-first pointer gets here, since a MOVE
                        // reports index 0; seeding the baselines makes the first zoom move send a
                        // ratio near 1 and an angle change near 0.
                        oldDist = spacing(event);
                        oldDegree = rotation(event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isTouched = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    isTouched = false;
                    // Lifting one of several fingers ends the zoom; the next MOVE becomes a drag
                    // of the remaining finger.
                    mode = JUMP;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Every handled event, unknown actions included, returns true, so the owning view keeps
        // receiving the gesture.
        return true;
    }

    /**
     * Replaces the listener set in the constructor; a null listener makes the detector track state
     * without reporting anything.
     */
    public void setUsualGListener(UsualGListenerImpl listener) {
        this.usualGListener = listener;
    }

    /**
     * Turning rotation off also stops oldDegree from updating, so re-enabling it mid-gesture
     * measures from an old angle.
     */
    public void setmRotationEnabled(boolean canRotate) {
        this.mRotationEnabled = canRotate;
    }

    public void setmScaleEnabled(boolean mScaleEnabled) {
        this.mScaleEnabled = mScaleEnabled;
    }

}
