package com.bramerel.suit.square.widget.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bramerel.suit.square.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The snap text bar: keyboard tab, an emoji typed into the text, the black tag, done. */
@RunWith(RobolectricTestRunner.class)
public class BarrageBarViewTest {

    @Test
    public void emojiTagAndDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(activity);
        text.setText("Hi ");
        text.setSelection(3);
        root.addView(text);
        activity.setContentView(root);
        List<String> events = new ArrayList<>();
        BarrageBarView bar = new BarrageBarView(activity, text, null);
        bar.setOnSnapBarListener(new BarrageBarView.SnapBarListener() {
            public void onKeyboardRequested() { events.add("keyboard"); }
            public void onDone() { events.add("done"); }
            public void onBackgroundChanged(int textColor, int bgColor) {
                events.add(Integer.toHexString(textColor) + "/" + Integer.toHexString(bgColor));
            }
        });
        root.addView(bar);
        bar.clickKeyboard();
        bar.findViewById(R.id.btn_sticker).performClick();
        GridView grid = bar.findViewById(R.id.emojiGridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("Hi \uD83D\uDE00", text.getText().toString());
        bar.findViewById(R.id.btn_bg).performClick();
        bar.findViewById(R.id.tagBlack).performClick();
        bar.findViewById(R.id.btn_done).performClick();
        assertEquals(List.of("keyboard", "ffffffff/88000000", "done"), events);
        assertTrue(bar.findViewById(R.id.background_layout).getVisibility() != View.VISIBLE);
    }

    /** The snap tag's only constructor builds it with the context it is given. */
    @Test
    public void tagViewIsBuiltWithItsContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(activity, new DragSnapTextView(activity).getContext());
    }
}
