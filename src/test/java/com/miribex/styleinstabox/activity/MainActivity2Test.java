package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pager home: its two button pages and the top sample route like the other homes, across a stop and start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Test
    public void pagesAndSampleRouteAfterARestart() {
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity2 activity = controller.get();

        Intent size = MainActivityTest.tap(activity, R.id.home_page_size);
        assertEquals(SinglePhotoSelectActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(1, size.getIntExtra("SelectType", 0));
        assertEquals(CollagePhotoSelectorActivity.class.getName(),
                MainActivityTest.tap(activity, R.id.home_page_collage).getComponent().getClassName());

        activity.findViewById(R.id.home_page_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(3, MainActivityTest.tap(activity, R.id.home_page_shape).getIntExtra("SelectType", 0));

        // the sample opens the square (blur and shadow) or the mirror (effect 1_4) picker with its actions
        View sample = ((ViewGroup) activity.findViewById(R.id.home_viewPager)).getChildAt(0);
        sample.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        int type = picker.getIntExtra("SelectType", 0);
        assertEquals(type == 1 ? "{\"actions\":[{\"action\"=\"blur\"},{\"action\"=\"shadow\"}]}"
                : "{\"actions\":[{\"action\"=\"effect\",\"resname\"=\"1_4\"}]}", picker.getStringExtra("actionString"));
    }
}
