package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.adjust.WhiteBalanceFilter;

/**
 * White balance: the temperature in kelvin (5000 = none; higher warms towards orange, lower cools
 * towards blue) and the tint (0 = none; above 0 towards magenta, below towards green).
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature;
    private float tint;

    public GPUImageWhiteBalanceFilter(float temperature) {
        this(temperature, 0);
    }

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTint(float tint) {
        this.tint = tint;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        final float q = tint / 100f * 0.05226f;
        new WhiteBalanceFilter(temperature) {
            @Override
            protected float[] colour(int c) {
                float[] rgb = super.colour(c);
                if (q == 0) {
                    return rgb;
                }
                // Tint moves the Q axis of YIQ (green - magenta).
                float r = rgb[0], g = rgb[1], b = rgb[2];
                float y = 0.299f * r + 0.587f * g + 0.114f * b;
                float iq = 0.596f * r - 0.274f * g - 0.322f * b;
                float qq = Math.max(-0.5226f, Math.min(0.5226f, 0.211f * r - 0.523f * g + 0.312f * b + q));
                return new float[]{y + 0.956f * iq + 0.621f * qq, y - 0.272f * iq - 0.647f * qq, y - 1.106f * iq + 1.703f * qq};
            }
        }.run(pixels, width, height);
    }
}
