package com.miribex.blurimage.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blur chain the shape-blur screen builds: a blur of the strength's radius, opaque, a light overlay. */
@RunWith(RobolectricTestRunner.class)
public class BlurRulesTest {

    @Test
    public void blurSpreadsAnEdgeAndTheOverlayLightensEvenly() {
        int w = 80;
        int h = 10;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Black on the left, white on the right; the left half half-transparent.
            px[i] = i % w < w / 2 ? 0x80000000 : 0xFFFFFFFF;
        }
        BlurChain chain = new BlurChain(new ArrayList<BlurFilter>());
        chain.add(BlurFactory.createBlur(16));
        AlphaFilter alpha = new AlphaFilter();
        alpha.setEnabled(true);
        chain.add(alpha);
        chain.add(new ColorOverlay(0.25f, "#FFFFFF"));
        chain.filter(px, w, h);

        // Far from the edge: black and white under a quarter of white.
        assertEquals(0xFF404040, px[5 * w + 2]);
        assertEquals(0xFFFFFFFF, px[5 * w + w - 3]);
        // Across the edge the grey rises step by step, half-way at the edge itself.
        int previous = 0;
        for (int x = 24; x < 56; x++) {
            int v = px[5 * w + x] & 0xFF;
            assertTrue(v >= previous);
            previous = v;
        }
        assertTrue(Math.abs((px[5 * w + 40] & 0xFF) - (0x40 + 0xFF) / 2) < 20);
        for (int p : px) {
            assertEquals(0xFF, p >>> 24);
        }
        // Radius 0 leaves the picture as it is.
        int[] same = {0xFF123456, 0xFF654321};
        BlurFactory.createBlur(0).filter(same, 2, 1);
        assertEquals(0xFF123456, same[0]);
    }
}
