package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ImageView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about, thanks and ad-loading screens show and close. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void aboutThanksAndAdLoadingShowAndClose() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        about.findViewById(R.id.back_btn).performClick();
        assertTrue(about.isFinishing());
        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class).setup().get();
        thanks.findViewById(R.id.thanks_back).performClick();
        assertTrue(thanks.isFinishing());

        AdLoadActivity adLoad = Robolectric.buildActivity(AdLoadActivity.class).setup().get();
        ImageView gif = adLoad.findViewById(R.id.adImage);
        EffecterTestSupport.until(() -> gif.getDrawable() != null);
        adLoad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(adLoad.isFinishing());
        assertNotNull(gif.getDrawable());
    }
}
