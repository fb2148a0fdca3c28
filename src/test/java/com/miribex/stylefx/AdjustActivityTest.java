package com.miribex.stylefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The adjust screen as the square editor opens it (request 17): brighten the picture, apply, the filter comes back. */
@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    @Test
    public void brightenAndApply() {
        Bitmap pic = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.rgb(100, 100, 100));
        SwapBitmap.setBitmap(pic);
        Intent intent = new Intent().putExtra("OnSrcBitmapEdit", true);
        ActivityController<AdjustActivity> c = Robolectric.buildActivity(AdjustActivity.class, intent).setup();
        AdjustActivity activity = c.get();
        ((SeekBar) activity.findViewById(R.id.editorbmenu_bright_seekbar)).setProgress(90);
        activity.findViewById(R.id.adjust_sure).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int out = AdjustFilterHolder.getFilter().filter(pic).getPixel(5, 5);
        assertTrue(Color.red(out) > 120);
    }
}
