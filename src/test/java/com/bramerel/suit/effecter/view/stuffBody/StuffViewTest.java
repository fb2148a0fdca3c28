package com.bramerel.suit.effecter.view.stuffBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StuffViewTest {

    @Test
    public void anEffectWhoseBackgroundIsMissingStillSavesTheBodyOnWhite() {
        Bitmap body = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        body.eraseColor(Color.TRANSPARENT);
        for (int y = 40; y < 60; y++) {
            for (int x = 40; x < 60; x++) {
                body.setPixel(x, y, Color.BLACK);
            }
        }
        StuffView view = new StuffView(RuntimeEnvironment.getApplication());
        view.configWithJson(RuntimeEnvironment.getApplication().getFilesDir().getPath(), "{\"type\":1}");
        view.setBodyContent(body, new RectF(40, 40, 60, 60));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);

        Bitmap saved = view.saveEffect(100);
        assertNotNull(saved);
        assertEquals(Color.WHITE, saved.getPixel(2, 2));
    }
}
