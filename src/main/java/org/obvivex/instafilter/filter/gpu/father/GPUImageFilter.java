package org.obvivex.instafilter.filter.gpu.father;

import android.graphics.Bitmap;

/**
 * Base filter, computed on the CPU: a filter changes an ARGB pixel array in place. The plain
 * filter leaves the picture as it is.
 */
public class GPUImageFilter {

    /** Changes the pixels of a w x h picture in place. */
    protected void apply(int[] pixels, int width, int height) {
    }

    private float intensity = 1f;

    /** The filter's strength, 0 (the picture as it is) to 1 (the full filter). */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** Applies the filter, mixed with the picture by the strength. */
    public void run(int[] pixels, int width, int height) {
        int[] src = intensity < 1f ? pixels.clone() : null;
        apply(pixels, width, height);
        if (src != null) {
            for (int i = 0; i < pixels.length; i++) {
                int a = src[i], b = pixels[i];
                pixels[i] = (b & 0xff000000)
                        | clamp(((a >> 16) & 255) + (((b >> 16) & 255) - ((a >> 16) & 255)) * intensity) << 16
                        | clamp(((a >> 8) & 255) + (((b >> 8) & 255) - ((a >> 8) & 255)) * intensity) << 8
                        | clamp((a & 255) + ((b & 255) - (a & 255)) * intensity);
            }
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
        return out;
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
