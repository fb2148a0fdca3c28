package com.miribex.lib.homebtnrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.suit.effecter.EffecterTestSupport;

import org.cyvirix.lib.recommend.RecommendInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** The home button's recommend list comes from the local server, without the asking app itself. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecButtonRequestTest {

    @Test
    public void listLeavesOutTheAskingAppAndItsIconsLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EffecterTestSupport.startServer(activity);
        Activity videoApp = new Activity() {
            @Override
            public String getPackageName() {
                return "com.miribex.videocreator";
            }
        };
        String answer = new Home_HttpRecButtonRequest_Dynamic().request(new RecommendInfo(videoApp, "android_InstaBox"));
        List<Home_RecommendAppButtonItem_Dynamic> items = Home_RecommendAppButtonItem_Dynamic.fromJson(new JSONObject(answer));
        assertEquals(1, items.size());
        assertEquals("com.miribex.stylephotocollage", items.get(0).getBeRecAppPackageName());
        try (InputStream icon = new URL(items.get(0).getIconPath()).openStream()) {
            assertEquals(64, BitmapFactory.decodeStream(icon).getWidth());
        }
    }

    @Test
    public void anEntryWithoutTypeShowsItsIcon() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Home_RecommendAppButtonItem_Dynamic> items = Home_RecommendAppButtonItem_Dynamic.fromJson(new JSONObject(
                "{\"data\": [{\"beRecAppName\": \"Video Maker\", \"beRecAppPackageName\": \"com.miribex.videocreator\"}]}"));
        RecUsAdCarousel ad = new RecUsAdCarousel(activity, items.get(0), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ImageView button = new ImageView(activity);
        ad.showAd(activity, button, new View(activity), new TextView(activity));
        assertNotNull(button.getDrawable());
    }
}
