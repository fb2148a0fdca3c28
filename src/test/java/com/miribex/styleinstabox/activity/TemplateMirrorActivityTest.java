package com.miribex.styleinstabox.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.halves;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.px;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.lib.swap.SwapBitmap;
import com.miribex.libmirror.widget.adapter.TPhotoComposeInfo;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.view.MirrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first mirror editor: a picture's address in "uri", or the picture handed over in the app's swap slot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class TemplateMirrorActivityTest {

    @Test
    public void templatesMoveAndShare() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateMirrorActivity.class);
        intent.putExtra("uri", halves("tmirror", Color.RED, Color.BLUE).toString());
        TemplateMirrorActivity mirror = Robolectric.buildActivity(TemplateMirrorActivity.class, intent).setup().visible().get();
        MirrorView view = mirror.findViewById(R.id.mirrorview);
        until(() -> px(view.getOutputImage(200), 0.95f, 0.5f) == Color.RED); // left and right, mirrored

        AdapterView<?> list = mirror.findViewById(R.id.horizontalListView22);
        int pos = 0;
        while (!"g2_1".equals(((TPhotoComposeInfo) list.getAdapter().getItem(pos)).getName())) {
            pos++;
        }
        list.getOnItemClickListener().onItemClick(list, null, pos, pos); // top and bottom
        Bitmap b = view.getOutputImage(200);
        assertEquals(Color.BLUE, px(b, 0.95f, 0.1f));
        assertEquals(Color.BLUE, px(b, 0.95f, 0.9f));

        mirror.findViewById(R.id.bottom_move).performClick();
        assertEquals(View.VISIBLE, mirror.findViewById(R.id.background_bar).getVisibility());
        View tools = mirror.findViewById(R.id.background_bar);
        tools.findViewById(R.id.img_item5).performClick(); // zoom in, so the picture can move
        tools.findViewById(R.id.img_item5).performClick();
        int before = px(view.getOutputImage(200), 0.52f, 0.25f);
        tools.findViewById(R.id.img_item1).performClick(); // move right
        tools.findViewById(R.id.img_item1).performClick();
        assertNotEquals(before, px(view.getOutputImage(200), 0.52f, 0.25f));

        mirror.findViewById(R.id.vShare).performClick();
        Intent share = shadowOf(mirror).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(SysConfig.getImageQuality(), SwapBitmap.swapIn.getWidth());
        assertEquals(Color.BLUE, px(SwapBitmap.swapIn, 0.95f, 0.9f));
    }

    @Test
    public void opensThePictureHandedOverInTheSwapSlot() {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        InstaBoxApplication.setSwapBitmap(picture);
        TemplateMirrorActivity mirror = Robolectric.buildActivity(TemplateMirrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateMirrorActivity.class)).setup().visible().get();
        MirrorView view = mirror.findViewById(R.id.mirrorview);
        assertEquals(Color.GREEN, px(view.getOutputImage(100), 0.5f, 0.5f));
    }
}
