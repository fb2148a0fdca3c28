package org.obvivex.instafilter;

/**
 * Maps the adjust sliders (0..100) to filter values. Brightness, contrast, RGB, temperature,
 * sharpen and saturation leave the picture at 50; highlight and shadow leave it at 0 and grow
 * stronger towards 100; hue turns through 0..360 degrees.
 */
public class AdjustValueConverter {

    /** -0.5..0.5, for BrightnessFilter. */
    public static float toBrightness(int progress) {
        return (progress - 50) / 100f;
    }

    /** 0.5..1.5, for ContrastFilter. */
    public static float toContrast(int progress) {
        return 0.5f + progress / 100f;
    }

    /** 1 (none) .. 0 (strongest), the highlights of HighlightShadowFilter. */
    public static float toHighlight(int progress) {
        return 1 - progress / 100f;
    }

    /** 0 (none) .. 1 (strongest), the shadows of HighlightShadowFilter. */
    public static float toShadow(int progress) {
        return progress / 100f;
    }

    /** 0..2, the channel factor of RGBFilter. */
    public static float toRed(int progress) {
        return progress / 50f;
    }

    public static float toGreen(int progress) {
        return progress / 50f;
    }

    public static float toBlue(int progress) {
        return progress / 50f;
    }

    /** 0..360 degrees, for HueFilter. */
    public static float toHue(int progress) {
        return progress * 3.6f;
    }

    /** 3000..7000 kelvin, 5000 neutral, for WhiteBalanceFilter. */
    public static float toTemperature(int progress) {
        return 5000 + (progress - 50) * 40;
    }

    /** -2..2, for SharpenFilter. */
    public static float toSharpen(int progress) {
        return (progress - 50) / 25f;
    }

    /** 0..2, for SaturationFilter. */
    public static float toSaturation(int progress) {
        return progress / 50f;
    }
}
