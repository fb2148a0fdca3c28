package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.halves;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.px;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Shape;
import com.miribex.styleinstabox.view.ShapeView;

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
     * A circle with a black foreground at half opacity: the saved picture is half dark outside the
     * circle and the photo inside; share opens with its String uri.
     */
    @Test
    public void savesThePhotoInsideTheShapeOverTheForeground() throws Exception {
        Uri photo = EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "shape", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShapeActivity.class)
                .putExtra("uri", photo.toString());
        ShapeActivity activity = Robolectric.buildActivity(ShapeActivity.class, start).setup().get();

        ((AdapterView<?>) activity.findViewById(R.id.horizontalListView2)).performItemClick(null, 0, 0);
        ((SeekBar) activity.findViewById(R.id.seekBarTrans)).setProgress(128);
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
        assertEquals("half dark outside the circle", 128, Color.red(corner), 15);
        int centre = saved.getPixel(480, 480);
        assertTrue("the photo's red inside", Color.red(centre) > 150 && Color.green(centre) < 90);
    }

    private ShapeActivity shape;

    private void open(Uri photo) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShapeActivity.class).putExtra("uri", photo.toString());
        shape = Robolectric.buildActivity(ShapeActivity.class, start).setup().visible().get();
        SizeActivityTest.idle();
    }

    private void menu(Bar_AMenu_Shape.ShapeBottomItem item) {
        ((ViewGroup) shape.findViewById(R.id.shapeamenu_content)).getChildAt(item.ordinal()).performClick();
    }

    private Bitmap out() {
        return ((ShapeView) shape.findViewById(R.id.size)).getResultBitmap(200);
    }

    /** How wide the picture shows across the middle of the circle. */
    private int width() {
        Bitmap b = out();
        int n = 0;
        for (int x = 0; x < 200; x++) {
            if (b.getPixel(x, 100) != Color.WHITE) n++;
        }
        return n;
    }

    @Test
    public void editMirrorsTurnsAndZoomsAndFilterRecolours() throws Exception {
        open(halves("shapeedit", Color.RED, Color.BLUE));
        menu(Bar_AMenu_Shape.ShapeBottomItem.Edit);
        shape.findViewById(R.id.img_item5).performClick(); // mirror
        assertEquals(Color.BLUE, px(out(), 0.25f, 0.5f));
        shape.findViewById(R.id.img_item3).performClick(); // a quarter turn: the halves lie above each other
        assertNotEquals(px(out(), 0.5f, 0.25f), px(out(), 0.5f, 0.75f));
        int wide = width();
        shape.findViewById(R.id.img_item1).performClick(); // zoom in
        assertTrue(width() > wide + 8);

        int before = px(out(), 0.5f, 0.25f);
        menu(Bar_AMenu_Shape.ShapeBottomItem.Filter);
        ((AdapterView<?>) shape.findViewById(R.id.filter_listview)).performItemClick(null, 5, 5);
        until(() -> px(out(), 0.5f, 0.25f) != before);
    }

    @Test
    public void textStickerAndTheStore() throws Exception {
        open(EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "shape", true));
        SizeActivityTest.textStickerAndTheStore(shape, () -> menu(Bar_AMenu_Shape.ShapeBottomItem.Text),
                () -> menu(Bar_AMenu_Shape.ShapeBottomItem.Sticker));
    }
}
