package com.bramerel.suit.effecter.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectUtilsTest {

    @Test
    public void maskRectIsTheSampledOpaqueAreaGrownByFivePixelsWithinTheBitmap() {
        Bitmap mask = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        for (int y = 20; y <= 40; y++) {
            for (int x = 2; x <= 60; x++) {
                mask.setPixel(x, y, Color.WHITE);
            }
        }
        assertEquals(new Rect(0, 15, 64, 44), EffectUtils.getMaskRect(mask));
        assertEquals(new Rect(0, 0, 0, 0),
                EffectUtils.getMaskRect(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
