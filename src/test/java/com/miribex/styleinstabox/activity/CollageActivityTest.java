package com.miribex.styleinstabox.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.halves;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.px;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Padding;
import com.miribex.styleinstabox.view.CollageView;

import org.cyvirix.lib.collagelib.LibMaskImageViewTouch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.ArrayList;

/** The collage editor, opened as the old homes open it: two pictures' addresses in "uris". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CollageActivityTest {
    private CollageActivity collage;
    private CollageView view;

    @Before
    public void open() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        uris.add(halves("c1", Color.RED, Color.RED).toString());
        uris.add(halves("c2", Color.BLUE, Color.BLUE).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().visible().get();
        view = collage.findViewById(R.id.size);
        until(() -> px(out(), 0.25f, 0.5f) == Color.RED);
    }

    private Bitmap out() {
        return view.getOutputImage(200);
    }

    private View bar() {
        ViewGroup toolbar = collage.findViewById(R.id.toolbar);
        return toolbar.getChildAt(toolbar.getChildCount() - 1);
    }

    private static void tap(AdapterView<?> list, int pos) {
        list.getOnItemClickListener().onItemClick(list, null, pos, pos);
    }

    @Test
    public void templatesSwapPaddingAndBackground() {
        assertEquals(Color.BLUE, px(out(), 0.75f, 0.5f));
        // the template strip is open from the start: the second template lays the pictures top and bottom
        tap((AdapterView<?>) ((ViewGroup) bar()).getChildAt(0), 1);
        until(() -> px(out(), 0.5f, 0.25f) != Color.WHITE);
        assertEquals(Color.RED, px(out(), 0.5f, 0.25f));
        assertEquals(Color.BLUE, px(out(), 0.5f, 0.75f));

        // hold one place, tap the other: the pictures change places
        LibMaskImageViewTouch[] cells = view.getViewTouchs();
        cells[0].performLongClick();
        assertEquals(View.VISIBLE, collage.findViewById(R.id.txtmessage).getVisibility());
        cells[1].performClick();
        assertEquals(Color.BLUE, px(out(), 0.5f, 0.25f));
        assertEquals(Color.RED, px(out(), 0.5f, 0.75f));

        collage.findViewById(R.id.collageamenu_layout_space).performClick();
        Bar_BMenu_Padding padding = (Bar_BMenu_Padding) bar();
        SeekBar outer = (SeekBar) ((ViewGroup) padding.getChildAt(0)).getChildAt(1);
        shadowOf(outer).getOnSeekBarChangeListener().onProgressChanged(outer, 20, true);
        int edge = px(out(), 0.01f, 0.5f);
        assertNotEquals(Color.BLUE, edge);
        assertNotEquals(Color.RED, edge);
        // the gap slider opens a gap between the places and keeps the border
        SeekBar gap = (SeekBar) ((ViewGroup) padding.getChildAt(1)).getChildAt(1);
        shadowOf(gap).getOnSeekBarChangeListener().onProgressChanged(gap, 20, true);
        until(() -> px(out(), 0.5f, 0.5f) == edge);
        assertEquals(edge, px(out(), 0.01f, 0.5f));

        // the background shows in the border: the second plain entry is black
        collage.findViewById(R.id.collageamenu_layout_bg).performClick();
        tap((AdapterView<?>) bar().findViewById(R.id.horizontalListView1), 1);
        assertEquals(Color.BLACK, px(out(), 0.01f, 0.5f));
    }

    @Test
    public void filterAndShare() throws Exception {
        collage.findViewById(R.id.collageamenu_layout_filter).performClick();
        tap((AdapterView<?>) bar().findViewById(R.id.filter_listview), 5);
        // with no place tapped the filter is for every place
        until(() -> px(out(), 0.25f, 0.5f) != Color.RED && px(out(), 0.75f, 0.5f) != Color.BLUE);
        float[] places = {0.25f, 0.75f};
        int[] filtered = {px(out(), places[0], 0.5f), px(out(), places[1], 0.5f)};

        collage.findViewById(R.id.ly_share_container).performClick();
        until(() -> shadowOf(collage).peekNextStartedActivity() != null);
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        try (InputStream in = collage.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(960, saved.getWidth());
            for (int i = 0; i < 2; i++) {
                int c = px(saved, places[i], 0.5f);
                assertEquals(Color.red(filtered[i]), Color.red(c), 12);
                assertEquals(Color.blue(filtered[i]), Color.blue(c), 12);
            }
        }
    }

    @Test
    public void textStickerAndTheStore() {
        SizeActivityTest.textStickerAndTheStore(collage, () -> collage.findViewById(R.id.collageamenu_layout_text).performClick(),
                () -> collage.findViewById(R.id.collageamenu_layout_sticker).performClick());
    }
}
