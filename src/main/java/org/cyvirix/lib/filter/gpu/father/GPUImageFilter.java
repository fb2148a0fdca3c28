package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Arrays;

/**
 * Base filter, computed on the CPU: a filter changes an ARGB pixel array in place; the plain
 * filter leaves the picture as it is. The mix blends the result back over the input (1 = full
 * filter, 0 = input). The transform is the 4x4 vertex matrix (column-major, as OpenGL takes it)
 * applied to the picture in -1..1 coordinates.
 */
public class GPUImageFilter {
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private float mix = 1.0f;
    private float[] transform = IDENTITY;

    public GPUImageFilter() {
    }

    public void setMix(float mix) {
        this.mix = mix;
    }

    public void setTransform(float[] transform) {
        this.transform = transform.clone();
    }

    /** Changes the pixels of a w x h picture in place. */
    protected void apply(int[] pixels, int width, int height) {
    }

    /** Applies the filter at its mix. */
    public void run(int[] pixels, int width, int height) {
        if (mix >= 1.0f) {
            apply(pixels, width, height);
            return;
        }
        int[] src = pixels.clone();
        apply(pixels, width, height);
        float m = Math.max(0.0f, mix);
        for (int i = 0; i < pixels.length; i++) {
            int a = src[i], b = pixels[i];
            int out = 0;
            for (int s = 24; s >= 0; s -= 8) {
                int x = (a >>> s) & 255;
                out |= Math.round(x + (((b >>> s) & 255) - x) * m) << s;
            }
            pixels[i] = out;
        }
    }

    /** Returns a new ARGB_8888 bitmap holding the filtered picture; the input is not changed. */
    public Bitmap filter(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        run(pixels, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        if (Arrays.equals(transform, IDENTITY)) {
            return out;
        }
        float[] t = transform;
        Matrix m = new Matrix();
        m.setValues(new float[]{t[0], -t[4], t[12], -t[1], t[5], -t[13], 0, 0, 1});
        m.preScale(2f / w, 2f / h, 0, 0);
        m.preTranslate(-w / 2f, -h / 2f);
        m.postScale(w / 2f, h / 2f);
        m.postTranslate(w / 2f, h / 2f);
        Bitmap moved = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(moved).drawBitmap(out, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        out.recycle();
        return moved;
    }

    /** Applies a 4x5 colour matrix (android.graphics.ColorMatrix layout) to the RGB of each pixel. */
    protected static void applyMatrix(int[] pixels, float[] m) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            pixels[i] = (c & 0xff000000)
                    | (clamp(m[0] * r + m[1] * g + m[2] * b + m[4]) << 16)
                    | (clamp(m[5] * r + m[6] * g + m[7] * b + m[9]) << 8)
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[14]);
        }
    }

    protected static int clamp(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }
}
