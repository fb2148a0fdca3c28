package org.obvivex.instafilter.filter.gpu.l;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Tone curve read from a Photoshop .acv stream: the RGB curve and the red, green and blue curves,
 * each a list of (output, input) points in 0..255 joined by a natural cubic spline. A channel's
 * own curve is applied first, then the RGB curve.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    private int[] rgb = identity(), red = identity(), green = identity(), blue = identity();

    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        try {
            in.readShort();
            int count = in.readShort();
            int[][] curves = new int[4][];
            for (int c = 0; c < count; c++) {
                int n = in.readShort();
                float[] xs = new float[n], ys = new float[n];
                for (int p = 0; p < n; p++) {
                    ys[p] = in.readShort();
                    xs[p] = in.readShort();
                }
                if (c < 4) {
                    curves[c] = spline(xs, ys);
                }
            }
            rgb = curves[0] != null ? curves[0] : identity();
            red = curves[1] != null ? curves[1] : identity();
            green = curves[2] != null ? curves[2] : identity();
            blue = curves[3] != null ? curves[3] : identity();
        } finally {
            in.close();
        }
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000) | (rgb[red[(c >> 16) & 255]] << 16)
                    | (rgb[green[(c >> 8) & 255]] << 8) | rgb[blue[c & 255]];
        }
    }

    private static int[] identity() {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++) {
            t[i] = i;
        }
        return t;
    }

    /** A 256-entry table through the points (sorted by x), flat beyond the first and last. */
    private static int[] spline(float[] x, float[] y) {
        int n = x.length;
        if (n < 2) {
            return identity();
        }
        float[] m = new float[n];
        float[] u = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
            float p = sig * m[i - 1] + 2;
            m[i] = (sig - 1) / p;
            float d = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
            u[i] = (6 * d / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
        }
        m[n - 1] = 0;
        for (int k = n - 2; k >= 0; k--) {
            m[k] = m[k] * m[k + 1] + u[k];
        }
        int[] t = new int[256];
        int k = 0;
        for (int v = 0; v < 256; v++) {
            float out;
            if (v <= x[0]) {
                out = y[0];
            } else if (v >= x[n - 1]) {
                out = y[n - 1];
            } else {
                while (v > x[k + 1]) {
                    k++;
                }
                float h = x[k + 1] - x[k], a = (x[k + 1] - v) / h, b = (v - x[k]) / h;
                out = a * y[k] + b * y[k + 1] + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6;
            }
            t[v] = clamp(out);
        }
        return t;
    }
}
