package com.miribex.blurimage.filter;

/**
 * A step of the blur, run on the CPU over a picture's ARGB pixels in place. This base leaves the
 * pixels as they are.
 */
public class BlurFilter {
    public void filter(int[] pixels, int width, int height) {
    }

    /** A box blur with the radius rx along the rows, then ry along the columns; edges repeat. */
    static void boxBlur(int[] pixels, int width, int height, int rx, int ry) {
        for (int y = 0; rx > 0 && y < height; y++) {
            boxLine(pixels, y * width, 1, width, rx);
        }
        for (int x = 0; ry > 0 && x < width; x++) {
            boxLine(pixels, x, width, height, ry);
        }
    }

    private static void boxLine(int[] pixels, int start, int step, int n, int r) {
        int[] line = new int[n];
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        long[] sum = new long[4];
        for (int k = -r; k <= r; k++) {
            add(sum, line[Math.max(0, Math.min(n - 1, k))], 1);
        }
        int d = 2 * r + 1;
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = (int) ((sum[0] / d) << 24 | (sum[1] / d) << 16 | (sum[2] / d) << 8 | sum[3] / d);
            add(sum, line[Math.min(n - 1, i + r + 1)], 1);
            add(sum, line[Math.max(0, i - r)], -1);
        }
    }

    private static void add(long[] sum, int p, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((p >>> (24 - 8 * c)) & 0xFF);
        }
    }
}
