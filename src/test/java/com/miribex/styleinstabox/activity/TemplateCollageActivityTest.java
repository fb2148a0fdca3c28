package com.miribex.styleinstabox.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.halves;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.px;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.miribex.lib.swap.SwapBitmap;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.view.CollageView;
import com.miribex.styleinstabox.widget.ViewSelectorCollageTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The first collage editor, with two pictures' addresses in "uris". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class TemplateCollageActivityTest {

    @Test
    public void templatesCornerSwapBackgroundAndShare() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        uris.add(halves("t1", Color.RED, Color.RED).toString());
        uris.add(halves("t2", Color.BLUE, Color.BLUE).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        TemplateCollageActivity collage = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().visible().get();
        CollageView view = collage.findViewById(R.id.size);
        until(() -> px(view.getOutputImage(200), 0.75f, 0.5f) == Color.BLUE);

        ViewSelectorCollageTemplate bar = collage.findViewById(R.id.Template_bar);
        AdapterView<?> strip = (AdapterView<?>) bar.getChildAt(0);
        strip.getOnItemClickListener().onItemClick(strip, null, 1, 1); // top and bottom
        until(() -> px(view.getOutputImage(200), 0.5f, 0.75f) == Color.BLUE);
        assertEquals(Color.RED, px(view.getOutputImage(200), 0.5f, 0.25f));

        // the corner button shows its slider; a round corner leaves the collage's corner empty
        ((ViewGroup) bar).getChildAt(1).performClick();
        SeekBar corner = (SeekBar) ((ViewGroup) bar).getChildAt(2);
        assertEquals(View.VISIBLE, corner.getVisibility());
        shadowOf(corner).getOnSeekBarChangeListener().onProgressChanged(corner, 30, true);
        until(() -> px(view.getOutputImage(200), 0.005f, 0.005f) != Color.RED);

        view.getViewTouchs()[0].performLongClick();
        view.getViewTouchs()[1].performClick();
        assertEquals(Color.BLUE, px(view.getOutputImage(200), 0.5f, 0.25f));

        collage.findViewById(R.id.bottom_background).performClick();
        AdapterView<?> colors = (AdapterView<?>) ((ViewGroup) ((ViewGroup) collage.findViewById(R.id.bg_container)).getChildAt(0)).getChildAt(0);
        colors.getOnItemClickListener().onItemClick(colors, null, 0, 0);
        int bg = px(view.getOutputImage(200), 0.005f, 0.005f);
        assertNotEquals(Color.RED, bg);
        assertNotEquals(Color.BLUE, bg);

        collage.findViewById(R.id.vShare).performClick();
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Color.BLUE, px(SwapBitmap.swapIn, 0.5f, 0.25f));
    }
}
