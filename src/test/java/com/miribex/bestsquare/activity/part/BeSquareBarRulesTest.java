package com.miribex.bestsquare.activity.part;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.AdapterView;

import com.miribex.bestsquare.lib.border.BorderEffect;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the square-fit editor's bars hand on to the screen. */
@RunWith(RobolectricTestRunner.class)
public class BeSquareBarRulesTest {

    /** Each tap on the shadow entry takes the next second frame, and the list wraps round. */
    @Test
    public void shadowEntryCyclesItsSecondFrame() {
        Context context = RuntimeEnvironment.getApplication();
        BestBorderBarView bar = new BestBorderBarView(context, 0, 0);
        final List<String> seconds = new ArrayList<>();
        bar.setOnBorderChangedListener(new BestBorderBarView.BorderChangedListener() {
            @Override
            public void onBorderChanged(BorderEffect res1, BorderEffect res2, int offset) {
                assertEquals("border_shadow", res1.getName());
                seconds.add(res2 == null ? null : res2.getName());
            }

            @Override
            public void onClose() {
            }
        });
        AdapterView<?> list = bar.findViewById(R.id.horizontalListView22);
        for (int i = 0; i < 11; i++) {
            list.performItemClick(null, 0, 0);
        }
        assertEquals(Arrays.asList(null, "border_black", "border_white", "b_13", "b_05", "b_01", "b_04",
                "b_15", "b_09", null, "border_black"), seconds);
    }

    /** Repeated taps on blur step its strength 1, 2, 3, 1; the icon follows the step. */
    @Test
    public void blurEntryStepsItsStrength() {
        Context context = RuntimeEnvironment.getApplication();
        BestBackgroundBarView bar = new BestBackgroundBarView(context, null, 200);
        final List<Integer> steps = new ArrayList<>();
        final WBRes[] blur = new WBRes[1];
        bar.setOnBackgroundClickedListener(new BestBackgroundBarView.BackgroundClickListener() {
            @Override
            public void onBackgroundChanged(int mode, WBRes res, int index) {
                assertEquals(3, mode);
                blur[0] = res;
                steps.add(index);
            }
        });
        for (int i = 0; i < 4; i++) {
            bar.selectItem(4);
        }
        assertEquals(Arrays.asList(1, 2, 3, 1), steps);
        assertEquals("bg/blur1.png", blur[0].getIconFileName());
    }

    /** The double blur view's only constructor builds it with the context it is given. */
    @Test
    public void doubleBlurViewIsBuiltWithItsContext() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context, new BestDoubleBlurAdjustView(context).getContext());
    }
}
