package com.miribex.styleinstabox.activity.part;

import static org.junit.Assert.assertArrayEquals;

import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The shape editor's edit bar reports its six tools as the editor's item ids. */
@RunWith(RobolectricTestRunner.class)
public class ShapeBarsTest {

    /** Tools 1-6 give zoom in, zoom out, turn, reset (the fourth tool), and the two mirrors. */
    @Test
    public void editToolsReportTheEditorsItemIds() {
        List<Integer> seen = new ArrayList<>();
        Bar_BMenu_EditShape bar = new Bar_BMenu_EditShape(RuntimeEnvironment.getApplication());
        bar.setOnShapeEditBarViewListener(new Bar_BMenu_EditShape.OnShapeEditBarViewListener() {
            public void onShapeEditItemClick(int itemId) {
                seen.add(itemId);
            }

            public void onShapeEditBarDisappear() {
            }
        });
        int[] tools = {R.id.img_item1, R.id.img_item2, R.id.img_item3, R.id.img_item4, R.id.img_item5, R.id.img_item6};
        for (int id : tools) bar.findViewById(id).performClick();
        assertArrayEquals(new Object[]{1, 2, 3, 0, 5, 6}, seen.toArray());
    }
}
