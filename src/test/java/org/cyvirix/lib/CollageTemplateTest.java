package org.cyvirix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import org.cyvirix.lib.collagelib.LibMaskImageViewTouch;
import org.cyvirix.lib.collagelib.LibTemplateView;
import org.cyvirix.lib.collagelib.resource.LibTemplateRes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The collage template view as CollageView and CollageActivity drive it. */
@RunWith(RobolectricTestRunner.class)
public class CollageTemplateTest {

    private LibTemplateView view;
    private Bitmap red, blue;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new LibTemplateView(activity);
        activity.setContentView(view);
        LibTemplateRes res = new LibTemplateRes();
        res.setContext(activity);
        res.addPhotoFrame(new Rect(0, 0, 500, 1000), null);
        res.addPhotoFrame(new Rect(500, 0, 1000, 1000), null);
        view.setCollageStyle(res, 200, 200);
        red = solid(Color.RED, 40, 80);
        blue = solid(Color.BLUE, 40, 80);
        view.setCollageImages(Arrays.asList(red, blue), Arrays.asList(Uri.parse("file:///a"), Uri.parse("file:///b")), true, 200);
        layout();
    }

    private static Bitmap solid(int color, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private void layout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    @Test
    public void laysPhotosIntoPlacesAndRenders() {
        Bitmap out = view.getOutputImage(100);
        assertEquals(100, out.getWidth());
        assertEquals(Color.RED, out.getPixel(20, 50));
        assertEquals(Color.BLUE, out.getPixel(80, 50));
    }

    @Test
    public void gapsAndBackgroundShowBetweenPlaces() {
        view.setBackgroundColor(Color.GREEN);
        view.Changelayout(0, 20, 10);
        layout();
        Bitmap out = view.getOutputImage(200);
        assertEquals(Color.GREEN, out.getPixel(2, 100));
        assertEquals(Color.GREEN, out.getPixel(100, 100));
        assertEquals(Color.RED, out.getPixel(50, 100));
    }

    @Test
    public void longPressThenTapSwapsPhotos() {
        LibMaskImageViewTouch[] cells = view.getViewTouchs();
        cells[0].performLongClick();
        cells[1].performClick();
        assertSame(blue, cells[0].getSrcBitmap());
        assertEquals(Uri.parse("file:///a"), cells[1].getUri());
        assertEquals(Color.BLUE, view.getOutputImage(100).getPixel(20, 50));
    }

    @Test
    public void movedPhotoStaysInsideItsPlace() {
        Bitmap half = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.RED);
        for (int y = 0; y < 80; y++) {
            for (int x = 20; x < 40; x++) {
                half.setPixel(x, y, Color.YELLOW);
            }
        }
        LibMaskImageViewTouch cell = view.getViewTouchs()[0];
        cell.setSrcBitmap(Bitmap.createScaledBitmap(half, 200, 200, false));
        cell.moveBy(-1000, 0);
        assertEquals(Color.YELLOW, view.getOutputImage(100).getPixel(5, 50));
        cell.moveBy(1000, 0);
        assertEquals(Color.RED, view.getOutputImage(100).getPixel(45, 50));
    }
}
