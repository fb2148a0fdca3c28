package org.cyvirix.lib.filter.gpu.adjust;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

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
        float t = temperature - 5000;
        float k = t < 0 ? 0.0004f * t : 0.00006f * t;
        float[] warm = {0.93f, 0.54f, 0.0f};
        float q = tint / 100f * 0.05226f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = ((c >> 16) & 255) / 255f, g = ((c >> 8) & 255) / 255f, b = (c & 255) / 255f;
            float[] rgb = {r, g, b};
            if (q != 0) {
                // Tint moves the Q axis of YIQ (green - magenta).
                float y = 0.299f * r + 0.587f * g + 0.114f * b;
                float iq = 0.596f * r - 0.274f * g - 0.322f * b;
                float qq = Math.max(-0.5226f, Math.min(0.5226f, 0.211f * r - 0.523f * g + 0.312f * b + q));
                rgb = new float[]{y + 0.956f * iq + 0.621f * qq, y - 0.272f * iq - 0.647f * qq, y - 1.106f * iq + 1.703f * qq};
            }
            int out = c & 0xff000000;
            for (int ch = 0; ch < 3; ch++) {
                float v = rgb[ch];
                float overlay = v < 0.5f ? 2 * v * warm[ch] : 1 - 2 * (1 - v) * (1 - warm[ch]);
                out |= clamp((v + (overlay - v) * k) * 255) << (16 - ch * 8);
            }
            pixels[i] = out;
        }
    }
}
