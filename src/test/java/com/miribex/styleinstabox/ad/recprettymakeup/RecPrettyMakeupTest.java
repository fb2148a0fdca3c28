package com.miribex.styleinstabox.ad.recprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The makeup app's promo: its picture from the server, try-now to the app's market page, back to close. */
@RunWith(RobolectricTestRunner.class)
public class RecPrettyMakeupTest {

    @Test
    public void promoShowsItsPictureAndOpensTheMarket() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EffecterTestSupport.startServer(host);
        RecPrettyMakeup promo = new RecPrettyMakeup(host, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        host.setContentView(promo);
        boolean[] closed = {false};
        promo.setOnRecPrettyMakeupCallBack(() -> closed[0] = true);
        promo.showAd();
        ImageView picture = promo.findViewById(R.id.previewImage);
        EffecterTestSupport.until(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(Color.rgb(0xF4, 0x8F, 0xB1), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        promo.findViewById(R.id.tvTryNow).performClick();
        assertEquals("market://details?id=photo.photoeditor.snappycamera.prettymakeup",
                shadowOf(host).getNextStartedActivity().getDataString());
        assertTrue(promo.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(closed[0]);
    }
}
