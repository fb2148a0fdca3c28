package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Arrays;

/**
 * Base filter of the older library, on the newer library's base (pixel work, mix and colour
 * matrix there). Adds the transform: the 4x4 vertex matrix (column-major, as OpenGL takes it)
 * applied to the picture in -1..1 coordinates.
 */
public class GPUImageFilter extends org.obvivex.instafilter.filter.gpu.father.GPUImageFilter {
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private float[] transform = IDENTITY;

    public GPUImageFilter() {
    }

    public void setMix(float mix) {
        u(mix);
    }

    public void setTransform(float[] transform) {
        this.transform = transform.clone();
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
