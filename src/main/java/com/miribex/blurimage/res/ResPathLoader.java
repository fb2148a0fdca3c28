package com.miribex.blurimage.res;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The frame colours offered for a picture: white, black, then the picture's own main colours.
 */
public class ResPathLoader {
    private static final int PICTURE_COLORS = 8;
    private static final int SAMPLES = 64;

    /**
     * Adds "#RRGGBB" strings to the list: white, black, and the mean colours of the most common
     * colour buckets (8 levels a channel) among SAMPLES x SAMPLES points of the picture.
     */
    public static void load(Bitmap picture, List<String> colors) {
        colors.add("#FFFFFF");
        colors.add("#000000");
        if (picture == null || picture.isRecycled()) {
            return;
        }
        final Map<Integer, long[]> buckets = new HashMap<>();
        for (int j = 0; j < SAMPLES; j++) {
            for (int i = 0; i < SAMPLES; i++) {
                int p = picture.getPixel(i * picture.getWidth() / SAMPLES, j * picture.getHeight() / SAMPLES);
                int key = (p >> 21 & 7) << 6 | (p >> 13 & 7) << 3 | (p >> 5 & 7);
                long[] b = buckets.get(key);
                if (b == null) {
                    b = new long[4];
                    buckets.put(key, b);
                }
                b[0]++;
                b[1] += p >> 16 & 0xFF;
                b[2] += p >> 8 & 0xFF;
                b[3] += p & 0xFF;
            }
        }
        List<long[]> sorted = new ArrayList<>(buckets.values());
        Collections.sort(sorted, (a, b) -> Long.compare(b[0], a[0]));
        for (long[] b : sorted.subList(0, Math.min(PICTURE_COLORS, sorted.size()))) {
            String color = String.format("#%02X%02X%02X", b[1] / b[0], b[2] / b[0], b[3] / b[0]);
            if (!colors.contains(color)) {
                colors.add(color);
            }
        }
    }
}
