package com.bramerel.suit.square.widget.leak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.bgleak.SquareBgLeakView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysresource.resource.WBImageRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The light-leak bar and the effect bar list their pictures; a tap picks one, a second tap opens the leak's sliders. */
@RunWith(RobolectricTestRunner.class)
public class SquareLeakBarsTest {

    @Test
    public void pickLeakAndEffect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
        List<Object> events = new ArrayList<>();
        SquareLeakView leakView = new SquareLeakView(activity);
        leakView.setOnLeakItemClick(new SquareLeakView.LeakListener() {
            @Override
            public void onSureClick() {
                events.add("sure");
            }

            @Override
            public void onRotationChanged(float degree) {
                events.add(degree);
            }

            @Override
            public void onStrengthChanged(int color) {
                events.add(color);
            }

            @Override
            public void onItemSelected(LeakItem item) {
                events.add(item);
            }
        });
        SquareBgLeakView effectView = new SquareBgLeakView(activity);
        effectView.setOnBgLeakItemClick(new SquareBgLeakView.BgLeakItemClickListener() {
            @Override
            public void onItemClick(WBImageRes res, int position) {
                events.add(res.getName());
            }

            @Override
            public void onSure() {
                events.add("effect sure");
            }
        });
        root.addView(leakView, new LinearLayout.LayoutParams(-1, 400));
        root.addView(effectView, new LinearLayout.LayoutParams(-1, 300));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView leaks = leakView.findViewById(R.id.ry_content);
        assertEquals(3, leaks.getAdapter().getItemCount());
        leaks.findViewHolderForAdapterPosition(1).itemView.performClick();
        LeakItem picked = (LeakItem) events.get(0);
        assertEquals("leak2", picked.getName());
        assertTrue(picked.createLeakBitmap(activity) != null);
        shadowOf(Looper.getMainLooper()).idle();
        leaks.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, leakView.findViewById(R.id.p_leak_adjust).getVisibility());
        assertEquals(1, events.size());
        leakView.findViewById(R.id.leak_sure).performClick();
        leakView.findViewById(R.id.leak_sure).performClick();

        RecyclerView effects = effectView.findViewById(R.id.bgleak_ry_content);
        effects.findViewHolderForAdapterPosition(2).itemView.performClick();
        effectView.findViewById(R.id.bgleak_sure).performClick();
        assertEquals(List.of("sure", "light3", "effect sure"), events.subList(1, events.size()));
    }
}
