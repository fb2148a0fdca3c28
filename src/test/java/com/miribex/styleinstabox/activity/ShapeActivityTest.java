package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The shape editor, opened as the single-photo router opens it (SelectType 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShapeActivityTest {

    /**
     * A circle with a black foreground at full opacity: the saved picture is black outside the
     * circle and the photo inside; share opens with its String uri.
     */
    @Test
    public void savesThePhotoInsideTheShapeOverTheForeground() throws Exception {
        Uri photo = EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "shape", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShapeActivity.class)
                .putExtra("uri", photo.toString());
        ShapeActivity activity = Robolectric.buildActivity(ShapeActivity.class, start).setup().get();

        ((AdapterView<?>) activity.findViewById(R.id.horizontalListView2)).performItemClick(null, 0, 0);
        ((SeekBar) activity.findViewById(R.id.seekBarTrans)).setProgress(255);
        activity.OnShapeBottomBarItemClick(Bar_AMenu_Shape.ShapeBottomItem.Background, true);
        ((AdapterView<?>) activity.findViewById(R.id.horizontalListView1)).performItemClick(null, 1, 1);
        SizeActivityTest.idle();

        activity.findViewById(R.id.ly_share_container).performClick();
        EffecterTestSupport.until(() -> !activity.sharing);
        Intent share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(share.getStringExtra("uri")).getPath());

        assertEquals(960, saved.getWidth());
        int corner = saved.getPixel(15, 15);
        assertTrue("black outside the circle", Color.red(corner) < 40 && Color.blue(corner) < 40);
        int centre = saved.getPixel(480, 480);
        assertTrue("the photo's red inside", Color.red(centre) > 150 && Color.green(centre) < 90);
    }
}
