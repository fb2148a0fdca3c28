package com.miribex.styleinstabox.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWithClassTest {
    @Test
    public void editorBannerShowsInItsLayoutUntilCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout first = new LinearLayout(activity);
        LinearLayout second = new LinearLayout(activity);
        AdWithClass.loadBannerAd(activity, first, "unit");
        AdWithClass.loadBannerAd(activity, second, "unit");

        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());
        assertEquals(AdView.class, second.getChildAt(0).getClass());

        AdWithClass.clearBannerAd();
        assertEquals(0, second.getChildCount());
    }
}
