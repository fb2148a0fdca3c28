package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The square "size" editor, opened as the single-photo router opens it (SelectType 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SizeActivityTest {

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** White background, a text tag over the top, share: the saved square shows all three. */
    @Test
    public void savesTheSquareWithBackgroundAndTagAndOpensShare() throws Exception {
        Uri photo = EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "size", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SizeActivity.class)
                .putExtra("uri", photo.toString());
        SizeActivity activity = Robolectric.buildActivity(SizeActivity.class, start).setup().get();
        EffecterTestSupport.until(() -> activity.findViewById(R.id.horizontalListView1) != null);

        AdapterView<?> backgrounds = activity.findViewById(R.id.horizontalListView1);
        backgrounds.performItemClick(null, 0, 0);
        activity.findViewById(R.id.sizeamenu_layout_snap).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.edit_tag_text)).setText("Hello");
        activity.findViewById(R.id.btn_done).performClick();
        activity.findViewById(R.id.img_snap_prompt).performClick();
        idle();
        assertEquals(1, activity.getDragSnapViewCount());

        activity.findViewById(R.id.ly_share_container).performClick();
        EffecterTestSupport.until(() -> !activity.sharing);
        Intent share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String uri = share.getStringExtra("uri");
        assertNotNull(uri);

        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(uri).getPath());
        assertEquals(960, saved.getWidth());
        assertEquals(960, saved.getHeight());
        int corner = saved.getPixel(10, 950);
        assertTrue("white background", Color.red(corner) > 240 && Color.blue(corner) > 240);
        int centre = saved.getPixel(480, 480);
        assertTrue("the photo's red", Color.red(centre) > 150 && Color.green(centre) < 90);
        int tag = saved.getPixel(10, 20);
        assertTrue("the tag's dark band over the top", Color.red(tag) < 180);
    }
}
