package com.miribex.styleinstabox.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home pop-up hides on each tap and tells which one. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecViewTest {

    @Test
    public void tapsHideThePopUpAndReport() {
        HomeRecView pop = new HomeRecView(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        pop.setOnHomePopListener(new HomeRecView.OnHomePopListener() {
            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onConfirm() {
                heard.add("confirm");
            }
        });
        pop.findViewById(R.id.startImageView).performClick();
        assertEquals(View.GONE, pop.getVisibility());
        pop.setVisibility(View.VISIBLE);
        pop.findViewById(R.id.homepopCloseTextView).performClick();
        pop.findViewById(R.id.closeContainer).performClick();
        assertEquals(List.of("confirm", "close", "confirm"), heard);
        assertEquals(View.GONE, pop.getVisibility());
    }
}
