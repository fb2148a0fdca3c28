package com.miribex.stylefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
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

    private AdjustActivity activity;

    /** Opens the screen on a picture whose left half is {@code left} and right half {@code right}. */
    private void open(int left, int right) {
        Bitmap pic = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        pic.eraseColor(right);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 40; y++) pic.setPixel(x, y, left);
        }
        AdjustFilterHolder.setFilter(null); // no filter kept from an earlier session
        SwapBitmap.setBitmap(pic);
        activity = Robolectric.buildActivity(AdjustActivity.class, new Intent().putExtra("OnSrcBitmapEdit", true)).setup().get();
    }

    private int shown(int x) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editor)).getDrawable()).getBitmap().getPixel(x, 20);
    }

    /** Taps the item, then moves the bar's slider. */
    private void slide(int item, int bar, int progress) {
        activity.findViewById(item).performClick();
        ((SeekBar) activity.findViewById(bar)).setProgress(progress);
    }

    @Test
    public void contrastHighlightAndShadowOnTheBrightBar() {
        open(Color.rgb(60, 60, 60), Color.rgb(200, 200, 200));
        slide(R.id.editorbmenu_bright_layout_contrast, R.id.editorbmenu_bright_seekbar, 100);
        int dark = Color.red(shown(5)), light = Color.red(shown(35));
        assertTrue(dark < 40 && light > 220);
        slide(R.id.editorbmenu_bright_layout_highlight, R.id.editorbmenu_bright_seekbar, 100);
        assertTrue(Color.red(shown(35)) < light - 15); // highlights darkened
        assertEquals(dark, Color.red(shown(5)));
        slide(R.id.editorbmenu_bright_layout_shadow, R.id.editorbmenu_bright_seekbar, 100);
        assertTrue(Color.red(shown(5)) > dark + 20); // shadows lifted
    }

    @Test
    public void channelsTemperatureAndHueOnTheColourBar() {
        open(Color.rgb(100, 100, 100), Color.rgb(100, 100, 100));
        activity.findViewById(R.id.fl_color).performClick();
        slide(R.id.editorbmenu_color_layout_rchannel, R.id.editorbmenu_color_seekbar, 100);
        slide(R.id.editorbmenu_color_layout_gchannel, R.id.editorbmenu_color_seekbar, 0);
        slide(R.id.editorbmenu_color_layout_bchannel, R.id.editorbmenu_color_seekbar, 100);
        assertEquals(Color.rgb(200, 0, 200), shown(5) | 0xff000000);
        slide(R.id.editorbmenu_color_layout_temperature, R.id.editorbmenu_color_seekbar, 0);
        assertTrue(Color.blue(shown(5)) > Color.red(shown(5)) + 40); // cooled
        slide(R.id.editorbmenu_color_layout_hue, R.id.editorbmenu_color_seekbar, 50);
        int turned = shown(5); // half a turn: magenta becomes green
        assertTrue(Color.green(turned) > 60 && Color.red(turned) < 20 && Color.blue(turned) < 20);
    }

    @Test
    public void sharpenAndSaturationOnTheThirdBar() {
        open(Color.rgb(150, 50, 50), Color.rgb(50, 50, 150));
        activity.findViewById(R.id.fl_shapen).performClick();
        ((SeekBar) activity.findViewById(R.id.editorbmenu_shadow_seekbar)).setProgress(100);
        assertTrue(Color.red(shown(19)) > 240); // the edge is stressed
        assertEquals(150, Color.red(shown(5)));
        slide(R.id.editorbmenu_color_layout_saturation, R.id.editorbmenu_shadow_seekbar, 0);
        int grey = shown(5);
        assertEquals(Color.red(grey), Color.blue(grey), 2);
    }

    @Test
    public void brightnessStaysWhenTheColourBarIsUsed() {
        open(Color.rgb(100, 100, 100), Color.rgb(100, 100, 100));
        ((SeekBar) activity.findViewById(R.id.editorbmenu_bright_seekbar)).setProgress(90);
        activity.findViewById(R.id.fl_color).performClick();
        slide(R.id.editorbmenu_color_layout_bchannel, R.id.editorbmenu_color_seekbar, 0);
        activity.findViewById(R.id.adjust_sure).performClick();
        int out = AdjustFilterHolder.getFilter().filter(Bitmap.createBitmap(new int[]{Color.rgb(100, 100, 100)}, 1, 1,
                Bitmap.Config.ARGB_8888)).getPixel(0, 0);
        assertTrue(Color.red(out) > 120 && Color.blue(out) < 20); // brightened, blue taken out
    }

    @Test
    public void closeGivesNoResult() {
        open(Color.GRAY, Color.GRAY);
        ((SeekBar) activity.findViewById(R.id.editorbmenu_bright_seekbar)).setProgress(90);
        activity.findViewById(R.id.adjust_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(null, AdjustFilterHolder.getFilter());
    }
}
