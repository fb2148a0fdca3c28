package com.evvemex.remove.core.view;

/**
 * The form a stroke takes: HAND_WRITE follows the finger.
 */
public enum DoodleShape {
    HAND_WRITE
}
