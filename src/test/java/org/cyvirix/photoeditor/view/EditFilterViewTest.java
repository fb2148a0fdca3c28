package org.cyvirix.photoeditor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.cyvirix.instafilter.res.FilterItem;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The slider rule: with no adjust mode it sets how much of the chosen filter is mixed over the
 * photo; with a mode it drives that adjustment on the adjust group, which replaces the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFilterViewTest {

    @Test
    public void sliderMixesTheFilterOrDrivesTheAdjustMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditFilterView view = new EditFilterView(activity, null);
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        view.setImage(photo);

        FilterItem blackAndWhite = new FilterItem();
        blackAndWhite.setFilterType(GPUFilterType.DAT_HEIBAI);
        view.setFilter(blackAndWhite);
        int full = view.getResultBitmap().getPixel(20, 20);
        assertEquals(Color.red(full), Color.green(full), 2);

        view.setProgress(50);
        int half = view.getResultBitmap().getPixel(20, 20);
        assertEquals((200 + Color.red(full)) / 2f, Color.red(half), 3);

        view.setmCurrentAdjustType(AdjustMode.BRIGHTNESS);
        view.setProgress(80);
        int bright = view.getResultBitmap().getPixel(20, 20);
        assertTrue(Color.red(bright) > 200 && Color.green(bright) > 40);
        assertEquals(80, view.getAdjustProgress());
    }
}
