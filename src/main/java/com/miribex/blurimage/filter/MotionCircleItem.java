package com.miribex.blurimage.filter;

/**
 * A zoom blur: each pixel is the mean of samples on its way to the picture's centre, the farthest
 * at (1 - 7 * offset) of its distance.
 */
public class MotionCircleItem extends BlurFilter {
    private static final int SAMPLES = 8;
    private float offset;

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void filter(int[] pixels, int width, int height) {
        int[] src = pixels.clone();
        float cx = width / 2f;
        float cy = height / 2f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] sum = new int[4];
                for (int k = 0; k < SAMPLES; k++) {
                    float s = 1 - offset * k;
                    int sx = Math.max(0, Math.min(width - 1, Math.round(cx + (x - cx) * s)));
                    int sy = Math.max(0, Math.min(height - 1, Math.round(cy + (y - cy) * s)));
                    int p = src[sy * width + sx];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (p >>> (24 - 8 * c)) & 0xFF;
                    }
                }
                pixels[y * width + x] = (sum[0] / SAMPLES) << 24 | (sum[1] / SAMPLES) << 16 | (sum[2] / SAMPLES) << 8 | sum[3] / SAMPLES;
            }
        }
    }
}
