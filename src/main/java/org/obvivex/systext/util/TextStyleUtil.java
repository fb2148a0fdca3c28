package org.obvivex.systext.util;

/** A shadow's offset at an angle in degrees: the distance split along x and y. */
public class TextStyleUtil {
    public static float getShadowXOffset(int distance, int angle) {
        return (float) (distance * Math.cos(Math.toRadians(angle)));
    }

    public static float getShadowYOffset(int distance, int angle) {
        return (float) (distance * Math.sin(Math.toRadians(angle)));
    }
}
