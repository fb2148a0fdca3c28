package com.bramerel.suit.effecter.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterViewTest {

    @Test
    public void mosaicStyleShowsThePhotoInCellsOnceTheFilterHasRun() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                photo.setPixel(x, y, Color.rgb(x * 2, 50 + y, 100));
            }
        }
        PosterView view = new PosterView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(photo, 1f, 1f);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        assertNotEquals("black and white before", photo.getPixel(2, 2), view.saveEffect(100).getPixel(0, 0));

        view.setStyleMode(PosterView.StyleMode.MOSAIC);
        Bitmap out = view.saveEffect(100);
        for (int i = 0; i < 200 && out.getPixel(0, 0) != photo.getPixel(2, 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            out = view.saveEffect(100);
        }
        // 4 px cells, each the colour at its centre
        assertEquals(photo.getPixel(2, 2), out.getPixel(0, 0));
        assertEquals(photo.getPixel(2, 2), out.getPixel(3, 3));
        assertEquals(photo.getPixel(6, 2), out.getPixel(4, 0));
    }

    @Test
    public void replacingTheBodyKeepsWhichPartIsInColour() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        PosterView view = new PosterView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(photo, 1f, 1f);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.setBodyContent(photo, new RectF(20, 20, 80, 80));
        int[] before = pixels(view.saveEffect(100));

        // a new cut-out of the same photo, as after a manual mask adjustment
        view.updateBodyContent(photo, false);
        assertArrayEquals(before, pixels(view.saveEffect(100)));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] out = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(out, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return out;
    }
}
