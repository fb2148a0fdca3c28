package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.styleinstabox.R;

import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old home: each tile opens its picker, the video tile the companion app's market page, and the native ad. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Intent tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensAndTheNativeAdShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[][] tiles = {{R.id.ly_square, 1}, {R.id.ly_mirror, 4}, {R.id.ly_shape, 3}};
        for (int[] tile : tiles) {
            Intent picker = tap(activity, tile[0]);
            assertEquals(SinglePhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(tile[1], picker.getIntExtra("SelectType", 0));
        }
        assertEquals(CollagePhotoSelectorActivity.class.getName(), tap(activity, R.id.ly_collage).getComponent().getClassName());
        assertEquals("market://details?id=com.miribex.videocreator", tap(activity, R.id.ly_video).getDataString());

        // from the third launch on, every other launch on average shows the Facebook native ad
        boolean adShown = false;
        for (int i = 0; i < 40 && !adShown; i++) {
            PreferencesUtil.save(activity, "Native", "HomeCount", "5");
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup ad = again.findViewById(R.id.native_ad);
            adShown = ad.getVisibility() == View.VISIBLE && ad.getChildCount() == 1;
        }
        assertTrue(adShown);
    }
}
