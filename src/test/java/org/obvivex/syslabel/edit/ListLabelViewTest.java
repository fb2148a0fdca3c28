package org.obvivex.syslabel.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.syslabel.R;
import org.obvivex.systext.draw.TextDrawer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the label picker's tabs and pages; a tapped word comes back as a drawer that draws it. */
@RunWith(RobolectricTestRunner.class)
public class ListLabelViewTest {
    @Test
    public void aTappedLabelWordIsHandedOnAndDrawn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListLabelView labels = new ListLabelView(host);
        host.setContentView(labels);
        TextDrawer[] chosen = new TextDrawer[1];
        labels.setListChangedListener(new ListLabelView.LabelListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void onLabelDraw(TextDrawer label) {
                chosen[0] = label;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));

        labels.findViewById(R.id.btn_label_love).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(1, ((ViewPager) labels.findViewById(R.id.label_view_pager)).getCurrentItem());
        assertTrue(labels.findViewById(R.id.btn_label_love).isSelected());
        ArrayList<View> words = new ArrayList<>();
        labels.findViewsWithText(words, "Love You", View.FIND_VIEWS_WITH_TEXT);
        words.get(0).performClick();

        Bitmap drawn = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        chosen[0].draw(new Canvas(drawn), 100, 40);
        Bitmap expected = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        new TextDrawer(host, "Love You").draw(new Canvas(expected), 100, 40);
        assertTrue(drawn.sameAs(expected));
        assertFalse(drawn.sameAs(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));
    }
}
