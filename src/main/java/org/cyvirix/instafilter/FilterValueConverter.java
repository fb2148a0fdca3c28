package org.cyvirix.instafilter;

import org.obvivex.instafilter.AdjustValueConverter;

/**
 * Maps the photo editor's sliders (0..100) to filter values. The sliders start at 50 (where the
 * value leaves the picture) except hue, shadows, highlights and vignette, which start at 0.
 */
public class FilterValueConverter {

    /** -0.5..0.5. */
    public static float toBrightness(int progress) {
        return AdjustValueConverter.toBrightness(progress);
    }

    /** 0.5..1.5. */
    public static float toContrast(int progress) {
        return AdjustValueConverter.toContrast(progress);
    }

    /** 0..2. */
    public static float toSaturation(int progress) {
        return AdjustValueConverter.toSaturation(progress);
    }

    /** -1..1 stops. */
    public static float toExposure(int progress) {
        return (progress - 50) / 50f;
    }

    /** -2..2. */
    public static float toSharpness(int progress) {
        return AdjustValueConverter.toSharpen(progress);
    }

    /** -100..100. */
    public static float toTint(int progress) {
        return (progress - 50) * 2f;
    }

    /** 0.5..2, 1 at 50. */
    public static float toGamma(int progress) {
        return (float) Math.pow(2, (progress - 50) / 50.0);
    }

    /** 0..360 degrees. */
    public static float toHue(int progress) {
        return AdjustValueConverter.toHue(progress);
    }

    /** 0 (none) .. 1. */
    public static float toShadows(int progress) {
        return AdjustValueConverter.toShadow(progress);
    }

    /** 1 (none) .. 0. */
    public static float toHighlights(int progress) {
        return AdjustValueConverter.toHighlight(progress);
    }

    /** 0..2. */
    public static float toRed(int progress) {
        return AdjustValueConverter.toRed(progress);
    }

    public static float toGreen(int progress) {
        return AdjustValueConverter.toGreen(progress);
    }

    public static float toBlue(int progress) {
        return AdjustValueConverter.toBlue(progress);
    }

    /** 0.75 (no vignette) .. 0.15 (strongest). */
    public static float toVignetteStart(int progress) {
        return 0.75f - progress * 0.006f;
    }
}
