package com.bramerel.suit.square.widget.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.square.SquareMainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The border bar: a server border downloaded and picked, drawn into the picture; none; done. */
@RunWith(RobolectricTestRunner.class)
public class SquareBorderOnlineViewTest {

    @Test
    public void downloadAndDrawBorder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EffecterTestSupport.startServer(activity);
        List<String> events = new ArrayList<>();
        List<FrameItem> picked = new ArrayList<>();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        SquareMainView main = new SquareMainView(activity);
        root.addView(main, new LinearLayout.LayoutParams(300, 300));
        SquareBorderOnlineView bar = new SquareBorderOnlineView(activity, null);
        bar.setOnSquareFrameSeletorListener(new SquareBorderOnlineView.FrameSelectListener() {
            public void onConfirm() { events.add("confirm"); }
            public void onDownloadStart() { events.add("start"); }
            public void onDownloadEnd() { events.add("end"); }
            public void onFrameSelected(FrameItem frame) { events.add(frame.getName()); picked.add(frame); }
        });
        root.addView(bar);
        activity.setContentView(root);
        RecyclerView titles = bar.findViewById(R.id.frame_title);
        EffecterTestSupport.until(() -> titles.getAdapter() != null && titles.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        titles.findViewHolderForAdapterPosition(2).itemView.performClick();
        ViewPager pager = bar.findViewById(R.id.vp_frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView page = (RecyclerView) pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView r = (RecyclerView) pager.getChildAt(i);
            if (r.getAdapter().getItemCount() == 2 && ((SquareBorderOnlineView.FrameAdapter) r.getAdapter()).getFrameItem(0).getName().startsWith("wood")) page = r;
        }
        page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_square_icon).performClick();
        EffecterTestSupport.until(() -> events.contains("wood_01"));
        FrameItem border = picked.get(0);
        assertTrue(border.isDownloaded(activity));

        Bitmap pic = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.WHITE);
        main.setPictureImageBitmap(pic);
        main.setBorder(border, null);
        EffecterTestSupport.until(() -> main.processedBitmap != null);
        assertEquals(Color.rgb(150, 100, 50), main.processedBitmap.getPixel(2, 2));
        assertEquals(Color.WHITE, main.processedBitmap.getPixel(150, 150));

        bar.findViewById(R.id.frame_ori).performClick();
        bar.findViewById(R.id.frame_sure).performClick();
        assertEquals(List.of("start", "end", "wood_01", "ori", "confirm"), events);
    }
}
