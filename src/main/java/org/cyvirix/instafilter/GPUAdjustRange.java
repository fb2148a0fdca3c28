package org.cyvirix.instafilter;

import org.obvivex.instafilter.AdjustValueConverter;

/**
 * Maps the editor's adjust sliders (0..100) to filter values. Brightness, contrast, saturation,
 * sharpen, RGB and temperature leave the picture at 50; highlight, shadow and hue at 0.
 */
public class GPUAdjustRange {

    public static float getBrightnessRange(int progress) {
        return FilterValueConverter.toBrightness(progress);
    }

    public static float getContrastRange(int progress) {
        return FilterValueConverter.toContrast(progress);
    }

    public static float getHighlightRange(int progress) {
        return FilterValueConverter.toHighlights(progress);
    }

    public static float getShadowRange(int progress) {
        return FilterValueConverter.toShadows(progress);
    }

    public static float getSharpenRange(int progress) {
        return FilterValueConverter.toSharpness(progress);
    }

    public static float getSaturationRange(int progress) {
        return FilterValueConverter.toSaturation(progress);
    }

    public static float getRRange(int progress) {
        return FilterValueConverter.toRed(progress);
    }

    public static float getGRange(int progress) {
        return FilterValueConverter.toGreen(progress);
    }

    public static float getBRange(int progress) {
        return FilterValueConverter.toBlue(progress);
    }

    public static float getHueRange(int progress) {
        return FilterValueConverter.toHue(progress);
    }

    /** 3000..7000 kelvin, 5000 at 50. */
    public static float getTemperatureRange(int progress) {
        return AdjustValueConverter.toTemperature(progress);
    }
}
