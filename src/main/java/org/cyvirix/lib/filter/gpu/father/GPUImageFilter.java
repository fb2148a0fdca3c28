package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Arrays;

/**
 * Base filter of the older library, on the newer library's base (pixel work and colour matrix
 * there). Adds the mix, which blends the result back over the input (1 gives the full filter, 0
 * the input), and the transform: the 4x4 vertex matrix (column-major, as OpenGL takes it) applied
 * to the picture in -1..1 coordinates.
 */
public class GPUImageFilter extends org.obvivex.instafilter.filter.gpu.father.GPUImageFilter {
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private float mix = 1.0f;
    private float[] transform = IDENTITY;

    public void setMix(float mix) {
        this.mix = mix;
    }

    public void setTransform(float[] transform) {
        this.transform = transform.clone();
    }

    /** Applies the filter at its mix. */
    @Override
    public void run(int[] pixels, int width, int height) {
        if (mix >= 1.0f) {
            super.run(pixels, width, height);
            return;
        }
        int[] src = pixels.clone();
        super.run(pixels, width, height);
        float m = Math.max(0.0f, mix);
        for (int i = 0; i < pixels.length; i++) {
            int a = src[i], b = pixels[i];
            pixels[i] = (lerp(a >>> 24, b >>> 24, m) << 24) | (lerp((a >> 16) & 255, (b >> 16) & 255, m) << 16)
                    | (lerp((a >> 8) & 255, (b >> 8) & 255, m) << 8) | lerp(a & 255, b & 255, m);
        }
    }

    private static int lerp(int a, int b, float m) {
        return Math.round(a + (b - a) * m);
    }

    /** Returns a new ARGB_8888 bitmap holding the filtered picture; the input is not changed. */
    @Override
    public Bitmap filter(Bitmap src) {
        Bitmap out = super.filter(src);
        if (Arrays.equals(transform, IDENTITY)) {
            return out;
        }
        int w = out.getWidth(), h = out.getHeight();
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
}
