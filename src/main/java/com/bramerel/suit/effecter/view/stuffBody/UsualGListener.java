/*
 * Callbacks that receive drag, pinch and rotate steps as changes since the previous touch event,
 * with pivots in touch coordinates.
 */
package com.bramerel.suit.effecter.view.stuffBody;

public interface UsualGListener {
    void usualTranslate(float distanceX, float distanceY);

    void usualScale(float scale, float centerX, float centerY);

    void usualRotate(float degree, float centerX, float centerY);
}
