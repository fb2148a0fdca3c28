package org.cyvirix.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.levelad.AdWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KikaButtonAdManagerTest {
    @Test
    public void loadedIconAdShowsAsRoundIconOnTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KikaButtonAdManager manager = new KikaButtonAdManager(activity, "home_button_native");
        boolean[] told = new boolean[1];
        manager.setButtonAdLoadSuccessListener(() -> told[0] = true);
        manager.loadAd();
        AdWait.until(() -> told[0]);
        assertTrue(manager.getIsSuccess());

        ImageView icon = new ImageView(activity);
        TextView text = new TextView(activity);
        manager.showAd(activity, icon, new ImageView(activity), text);

        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(Color.GRAY, shown.getPixel(50, 50));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(activity.getString(R.string.home_button_recommend), text.getText().toString());
        assertNotNull(icon.getAnimation());
    }

    @Test
    public void aSecondLoadLeavesTheShownIconDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KikaButtonAdManager manager = new KikaButtonAdManager(activity, "home_button_native");
        int[] loads = new int[1];
        manager.setButtonAdLoadSuccessListener(() -> loads[0]++);
        manager.loadAd();
        AdWait.until(() -> loads[0] == 1);
        ImageView icon = new ImageView(activity);
        manager.showAd(activity, icon, new ImageView(activity), new TextView(activity));
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();

        manager.loadAd();
        AdWait.until(() -> loads[0] == 2);
        assertFalse(shown.isRecycled());
    }
}
