package com.bramerel.suit.square.widget.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ratio panel opened on a 4:3 canvas: 16:9 reports 16/9, the first cell the picture's own shape (-1), close closes. */
@RunWith(RobolectricTestRunner.class)
public class SquareScaleViewTest {

    @Test
    public void ratioCellsReportTheirRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Float> ratios = new ArrayList<>();
        boolean[] closed = {false};
        SquareScaleView view = new SquareScaleView(activity, 4f / 3f);
        view.setListener(new SquareScaleView.OnScaleListener() {
            @Override
            public void onRatioSelected(float ratio) {
                ratios.add(ratio);
            }

            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(-1, 500));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) view.getChildAt(1);
        assertEquals(11, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        view.getChildAt(0).performClick();
        assertEquals(16f / 9f, ratios.get(0), 0.01f);
        assertEquals(-1f, ratios.get(1), 0f);
        assertTrue(closed[0]);
    }
}
