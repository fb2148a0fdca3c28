package org.cyvirix.lib.filter.gpu.blend;

import android.graphics.Bitmap;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** A blend of the picture (base) with a second bitmap stretched over it (overlay). */
abstract class BlendFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** One channel (0..255) of the blend of base and overlay. */
    protected abstract int blend(int base, int overlay);

    @Override
    protected void apply(int[] pixels, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] over = new int[width * height];
        scaled.getPixels(over, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i], o = over[i];
            int a = o >>> 24;
            int out = c & 0xff000000;
            for (int s = 16; s >= 0; s -= 8) {
                int base = (c >> s) & 255;
                out |= (base + (blend(base, (o >> s) & 255) - base) * a / 255) << s;
            }
            pixels[i] = out;
        }
    }
}
