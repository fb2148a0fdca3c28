package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.halves;
import static com.miribex.styleinstabox.activity.MirrorActivityTest.px;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.view.DragSnapTextView;
import com.miribex.styleinstabox.view.DragSnapView;
import com.miribex.styleinstabox.view.SizeViewRename;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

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

    private SizeActivity size;

    private void open(Uri photo) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SizeActivity.class).putExtra("uri", photo.toString());
        size = Robolectric.buildActivity(SizeActivity.class, start).setup().visible().get();
        EffecterTestSupport.until(() -> size.findViewById(R.id.horizontalListView1) != null);
    }

    /** The square as share would save it, 200 x 200. */
    private Bitmap square() {
        idle();
        return ((SizeViewRename) size.findViewById(R.id.size)).getSizeBitmap(200);
    }

    private void tap(int list, int pos) {
        ((AdapterView<?>) size.findViewById(list)).performItemClick(null, pos, pos);
    }

    private int redRows() {
        Bitmap b = square();
        int n = 0;
        for (int y = 0; y < 200; y++) {
            if (Color.red(b.getPixel(100, y)) - Color.green(b.getPixel(100, y)) > 100) n++;
        }
        return n;
    }

    /** The photo is wider than high: the background shows in the bands above and below it. */
    @Test
    public void blurMosaicGradientImageAndDoubleBlurBackgrounds() throws Exception {
        open(EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "size", true));
        tap(R.id.horizontalListView1, 2); // blur: the photo's red runs soft into the band
        int blur = px(square(), 0.5f, 0.92f);
        assertTrue(Color.red(blur) > Color.green(blur) + 20 && Color.green(blur) > 100);
        assertNotEquals(blur, px(square(), 0.5f, 0.93f));
        tap(R.id.horizontalListView1, 4); // mosaic: a flat block of the red
        int block = px(square(), 0.5f, 0.92f);
        assertTrue(Color.red(block) > Color.green(block) + 60);
        assertEquals(block, px(square(), 0.5f, 0.93f));
        tap(R.id.horizontalListView1, 9); // gradient, purple to pink
        assertTrue(Color.blue(px(square(), 0.01f, 0.01f)) > Color.red(px(square(), 0.01f, 0.01f)));
        assertTrue(Color.red(px(square(), 0.99f, 0.99f)) > Color.blue(px(square(), 0.99f, 0.99f)));
        tap(R.id.horizontalListView1, 11); // an image from the assets
        Bitmap image = BitmapFactory.decodeStream(size.getAssets().open("bg/img/bg01.jpg"));
        assertEquals(Color.blue(image.getPixel(1, 1)), Color.blue(px(square(), 0.5f, 0.02f)), 8);
        int rows = redRows();
        tap(R.id.horizontalListView1, 3); // double blur: the picture shrinks to 0.9 over its blur
        assertEquals(rows * 0.9, redRows(), 4);
    }

    @Test
    public void shadowFrameAndBorderFrame() throws Exception {
        open(EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "size", true));
        tap(R.id.horizontalListView1, 0); // white background
        size.findViewById(R.id.sizeamenu_layout_frame).performClick();
        int edge = px(square(), 0f, 0.5f);
        tap(R.id.horizontalListView1, 1); // shadow
        int shadow = px(square(), 0.5f, 0.87f);
        assertTrue(Color.red(shadow) < 180 && Color.red(shadow) == Color.blue(shadow));
        tap(R.id.horizontalListView1, 6); // a border round the picture
        assertNotEquals(edge, px(square(), 0f, 0.5f));
    }

    @Test
    public void editFlipsTurnsAndZoomsThePicture() throws Exception {
        open(halves("sizeedit", Color.RED, Color.BLUE));
        size.findViewById(R.id.sizeamenu_layout_edit).performClick();
        size.findViewById(R.id.item_mirrorH).performClick();
        assertEquals(Color.BLUE, px(square(), 0.25f, 0.5f));
        int band = px(square(), 0.25f, 0.05f);
        size.findViewById(R.id.item_enlarge).performClick();
        size.findViewById(R.id.item_enlarge).performClick();
        assertEquals(Color.BLUE, px(square(), 0.25f, 0.05f));
        assertNotEquals(band, Color.BLUE);
        size.findViewById(R.id.item_right).performClick(); // a quarter turn: the halves lie above each other
        assertNotEquals(px(square(), 0.5f, 0.25f), px(square(), 0.5f, 0.75f));
        assertEquals(px(square(), 0.25f, 0.25f), px(square(), 0.75f, 0.25f));
    }

    @Test
    public void leakAndFilterRecolourThePicture() throws Exception {
        open(EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "size", true));
        int before = px(square(), 0.5f, 0.5f);
        size.findViewById(R.id.sizeamenu_layout_leak).performClick();
        tap(R.id.leak_listview, 1);
        int leak = px(square(), 0.5f, 0.5f);
        assertTrue(Color.green(leak) > Color.green(before) + 60);
        size.findViewById(R.id.sizeamenu_layout_filter).performClick();
        tap(R.id.filter_listview, 5);
        EffecterTestSupport.until(() -> px(square(), 0.5f, 0.5f) != leak);
    }

    /** Text, then a sticker from the sticker bar, then "more" opens the sticker store. */
    static void textStickerAndTheStore(Activity screen, Runnable text, Runnable sticker) {
        text.run();
        FrameLayout root = screen.findViewById(R.id.text_root);
        LinearLayout editor = (LinearLayout) root.getChildAt(root.getChildCount() - 1);
        ((EditText) editor.getChildAt(0)).setText("Hi");
        editor.getChildAt(1).performClick();
        ISShowTextStickerView layer = screen.findViewById(R.id.show_text_view);
        assertEquals(1, layer.getStickerCount());
        sticker.run();
        ((AdapterView<?>) screen.findViewById(R.id.stickers)).performItemClick(null, 0, 0);
        EffecterTestSupport.until(() -> layer.getStickerCount() == 2);
        screen.findViewById(R.id.vMore).performClick();
        Intent store = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(StickerOnlineStoreActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void textStickerAndTheStore() throws Exception {
        open(EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "size", true));
        textStickerAndTheStore(size, () -> size.findViewById(R.id.sizeamenu_layout_text).performClick(),
                () -> size.findViewById(R.id.sizeamenu_layout_sticker).performClick());
    }

    /** A placed tag double-tapped while the tag bar is open is edited, and Done puts it back. */
    @Test
    public void doubleTappingATagWithTheTagBarOpenThenDoneKeepsTheTag() throws Exception {
        Uri photo = EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "sizetag", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SizeActivity.class)
                .putExtra("uri", photo.toString());
        SizeActivity activity = Robolectric.buildActivity(SizeActivity.class, start).setup().get();
        EffecterTestSupport.until(() -> activity.findViewById(R.id.horizontalListView1) != null);
        activity.findViewById(R.id.sizeamenu_layout_snap).performClick();
        idle();
        EditText edit = activity.findViewById(R.id.edit_tag_text);
        edit.setText("Hello");
        activity.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals(1, activity.getDragSnapViewCount());

        activity.findViewById(R.id.sizeamenu_layout_snap).performClick();
        idle();
        DragSnapView snaps = activity.findViewById(R.id.drag_snap_view);
        DragSnapTextView tag = null;
        for (int i = 0; i < snaps.getChildCount(); i++) {
            if (snaps.getChildAt(i) instanceof DragSnapTextView) {
                tag = (DragSnapTextView) snaps.getChildAt(i);
            }
        }
        activity.doubleTapSnap(tag);
        idle();
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(1, activity.getDragSnapViewCount());
    }
}
