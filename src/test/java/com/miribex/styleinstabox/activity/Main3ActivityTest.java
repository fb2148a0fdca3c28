package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.google.android.material.navigation.NavigationView;
import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer home: drawer items (about, share, follow, rate), tiles, the home button ad, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

    @Test
    public void drawerTilesButtonAdAndExitDialog() {
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        ImageView button = activity.findViewById(R.id.img_rec);
        EffecterTestSupport.until(() -> button.getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.img_video).getVisibility());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_about));
        assertEquals(AboutAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_follow));
        assertEquals("https://instagram.com/example.studio/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_rate));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent editor = MainActivityTest.tap(activity, R.id.ly_editor);
        assertEquals(SinglePhotoSelectActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("SelectType", 0));
        assertEquals(CollagePhotoSelectorActivity.class.getName(),
                MainActivityTest.tap(activity, R.id.ly_collage).getComponent().getClassName());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.ly_home_nativead));
        exit.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
