package com.bramerel.suit.square.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.edit.SquareEditBarView;
import com.bramerel.suit.square.widget.favarite.SquareCommonBarView;
import com.bramerel.suit.square.widget.tools.LibSquareToolBarBottom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The square editor's bars, as it lays them out: each button reports the code its handler switches on. */
@RunWith(RobolectricTestRunner.class)
public class SquareBarsTest {

    @Test
    public void everyButtonReportsItsCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);

        LibSquareBottomBar bottom = new LibSquareBottomBar(activity);
        bottom.setOnBottomBarListener(codes::add);
        root.addView(bottom);
        int[] ids = {R.id.ly_canvas, R.id.ly_blur, R.id.ly_bg, R.id.ly_leak, R.id.ly_filter, R.id.ly_sticker,
                R.id.ly_edit, R.id.ly_text_container, R.id.ly_crop, R.id.ly_frame, R.id.ly_adjust, R.id.ly_border,
                R.id.ly_shape, R.id.ly_favorite, R.id.ly_bgleak, R.id.fl_item_remove, R.id.fl_tools, R.id.ly_snap,
                R.id.fl_item_paint};
        for (int id : ids) bottom.findViewById(id).performClick();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25), codes);

        codes.clear();
        Topbar top = new Topbar(activity);
        top.setOnTopBarListener(codes::add);
        top.findViewById(R.id.ly_share).performClick();
        LibSquareToolBarBottom tools = new LibSquareToolBarBottom(activity);
        tools.setOnSquareToolsBottomClickListener(codes::add);
        tools.findViewById(R.id.fy_enhance).performClick();
        tools.findViewById(R.id.fy_crop).performClick();
        assertEquals(Arrays.asList(3, 32, 33), codes);

        codes.clear();
        SquareEditBarView edit = new SquareEditBarView(activity);
        edit.setOnSizeEditBarViewListener(new SquareEditBarView.OnSizeEditBarViewListener() {
            @Override
            public void onSizeSelected(int which) {
                codes.add(which);
            }

            @Override
            public void onSureClicked() {
                codes.add(0);
            }
        });
        root.addView(edit);
        for (int id : new int[]{R.id.item_orignial, R.id.item_zoom, R.id.item_narrow, R.id.item_right90,
                R.id.item_mirrorH, R.id.item_mirrorV, R.id.bg_sure}) {
            edit.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(7, 1, 2, 3, 5, 6, 0), codes);

        codes.clear();
        SquareCommonBarView common = new SquareCommonBarView(activity);
        common.setOnCommonClickedListener(codes::add);
        for (int id : new int[]{R.id.item_reset, R.id.item_straw, R.id.item_blur, R.id.item_shadow,
                R.id.item_overlay, R.id.item_mosaic}) {
            common.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(0, 1, 2, 4, 5, 6), codes);
    }
}
