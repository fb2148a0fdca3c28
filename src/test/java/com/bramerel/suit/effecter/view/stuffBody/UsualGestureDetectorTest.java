package com.bramerel.suit.effecter.view.stuffBody;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsualGestureDetectorTest {
    private float dx, dy, scale = 1, degrees;

    private final UsualGestureDetector detector = new UsualGestureDetector(new UsualGestureDetector.UsualGListenerImpl() {
        @Override
        public void usualTranslate(float distanceX, float distanceY) { dx += distanceX; dy += distanceY; }

        @Override
        public void usualScale(float s, float centerX, float centerY) { scale *= s; }

        @Override
        public void usualRotate(float degree, float centerX, float centerY) { degrees += degree; }
    });

    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndRotate() {
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 25));
        assertEquals(20, dx, 0.01);
        assertEquals(15, dy, 0.01);

        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 0, 0, 0));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 200, 0, 0));
        assertEquals(2, scale, 0.01);
        assertEquals(90, degrees, 0.01);
        assertEquals(20, dx, 0.01);
    }
}
