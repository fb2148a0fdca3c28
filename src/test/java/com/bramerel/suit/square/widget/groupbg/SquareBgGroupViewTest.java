package com.bramerel.suit.square.widget.groupbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.square.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysresource.resource.WBColorRes;
import org.obvivex.sysresource.resource.WBRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The background bar: white, a gradient from its group, the hue slider, blur, the gallery cell, then done. */
@RunWith(RobolectricTestRunner.class)
public class SquareBgGroupViewTest {

    @Test
    public void pickBackgrounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        List<WBRes> picked = new ArrayList<>();
        SquareBgGroupView view = new SquareBgGroupView(activity);
        view.setOnViewBgItemChangeListener(new SquareBgGroupView.BgItemListener() {
            public void onImageSelected() { events.add("gallery"); }
            public void onConfirm() { events.add("confirm"); }
            public void onBgSelected(WBRes res, String key) { events.add(key); picked.add(res); }
            public void onHueChanged(float hue) { events.add("hue " + Math.round(hue)); }
            public void onBlurChanged(int blur) { events.add("blur " + blur); }
            public void onDownloadStart() { events.add("start"); }
            public void onDownloadEnd() { events.add("end"); }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(-1, 600));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = view.findViewById(R.id.ry_group);
        assertEquals(7, groups.getAdapter().getItemCount());
        groups.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Color.WHITE, ((WBColorRes) picked.get(0)).getColor());

        groups.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        groups.findViewHolderForAdapterPosition(5).itemView.performClick();
        EffecterTestSupport.until(() -> events.contains("end"));
        RecyclerView contents = view.findViewById(R.id.ry_content);
        assertEquals(View.VISIBLE, contents.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        contents.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picked.get(1) instanceof GradientRes);
        ((SeekBar) view.findViewById(R.id.seekBar)).setProgress(75);

        groups.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        view.findViewById(R.id.bg_sure).performClick();
        view.findViewById(R.id.bg_sure).performClick();
        assertEquals(List.of("white", "start", "end", "gradient", "hue 0", "hue 90", "blur 20", "gallery", "confirm"), events);
    }
}
