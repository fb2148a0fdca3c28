package org.obvivex.instafilter.filter.cpu.blur;

import android.graphics.Bitmap;

/** Fast blur: three box-blur passes each way, close to a gaussian. */
public class BlurImage {

    /**
     * Blurs the bitmap by the radius in pixels. With canReuseInBitmap and a mutable bitmap the
     * input itself is blurred and returned, else a blurred copy. A radius below 1 changes nothing.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 2);
        for (int pass = 0; pass < 3; pass++) {
            box(pixels, tmp, w, h, r, 1, w);
            box(tmp, pixels, h, w, r, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Box blur of radius r along lines of n pixels (step apart); lines start lineStep apart. */
    private static void box(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, rr = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int c = in[base + Math.min(n - 1, Math.max(0, k)) * step];
                a += c >>> 24;
                rr += (c >> 16) & 255;
                g += (c >> 8) & 255;
                b += c & 255;
            }
            for (int p = 0; p < n; p++) {
                out[base + p * step] = ((a / div) << 24) | ((rr / div) << 16) | ((g / div) << 8) | (b / div);
                int cin = in[base + Math.min(n - 1, p + r + 1) * step];
                int cout = in[base + Math.max(0, p - r) * step];
                a += (cin >>> 24) - (cout >>> 24);
                rr += ((cin >> 16) & 255) - ((cout >> 16) & 255);
                g += ((cin >> 8) & 255) - ((cout >> 8) & 255);
                b += (cin & 255) - (cout & 255);
            }
        }
    }
}
