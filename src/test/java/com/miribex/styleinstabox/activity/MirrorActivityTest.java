package com.miribex.styleinstabox.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Mirror;
import com.miribex.styleinstabox.view.FragmentView;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

/** The puzzle mirror editor, opened with a picture's address in "uri" (a red left half, a blue right half). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MirrorActivityTest {
    private MirrorActivity mirror;
    private FragmentView view;

    static Uri halves(String name, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(left);
        c.drawRect(0, 0, 150, 240, p);
        p.setColor(right);
        c.drawRect(150, 0, 300, 240, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    static int px(Bitmap b, float x, float y) {
        return b.getPixel((int) (x * (b.getWidth() - 1)), (int) (y * (b.getHeight() - 1)));
    }

    @Before
    public void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class);
        intent.putExtra("uri", halves("mirror", Color.RED, Color.BLUE).toString());
        mirror = Robolectric.buildActivity(MirrorActivity.class, intent).setup().visible().get();
        view = mirror.findViewById(R.id.size);
        until(() -> Color.alpha(px(out(), 0.5f, 0.5f)) == 255);
    }

    private Bitmap out() {
        return view.getCollageBitmap(200);
    }

    private View bar() {
        ViewGroup toolbar = mirror.findViewById(R.id.toolbar);
        return toolbar.getChildAt(toolbar.getChildCount() - 1);
    }

    private void tap(AdapterView<?> list, int pos) {
        list.getOnItemClickListener().onItemClick(list, null, pos, pos);
    }

    private AdapterView<?> strip() {
        return (AdapterView<?>) ((ViewGroup) bar()).getChildAt(0);
    }

    @Test
    public void templatesMirrorThePicture() {
        // t1, opened first: the picture on the left, mirrored on the right
        Bitmap b = out();
        assertEquals(Color.RED, px(b, 0.05f, 0.5f));
        assertEquals(Color.RED, px(b, 0.95f, 0.5f));
        assertEquals(Color.BLUE, px(b, 0.45f, 0.5f));
        assertEquals(Color.BLUE, px(b, 0.55f, 0.5f));
        tap(strip(), 2); // t3: the picture on top, mirrored below
        until(() -> px(out(), 0.95f, 0.5f) == Color.BLUE);
        b = out();
        assertEquals(Color.RED, px(b, 0.05f, 0.1f));
        assertEquals(Color.RED, px(b, 0.05f, 0.9f));
        assertEquals(Color.BLUE, px(b, 0.95f, 0.9f));
    }

    private int firstBlue(Bitmap b) {
        for (int x = 0; x < b.getWidth(); x++) {
            if (b.getPixel(x, b.getHeight() / 2) == Color.BLUE) {
                return x;
            }
        }
        return -1;
    }

    @Test
    public void moveShiftsAndEffectsLayThePictureOverItsBlur() {
        mirror.findViewById(R.id.mirroramenu_layout_move).performClick();
        int before = firstBlue(out());
        bar().findViewById(R.id.img_item1).performClick(); // move right
        assertTrue(firstBlue(out()) > before);
        // tapping the open tool again closes it
        mirror.findViewById(R.id.mirroramenu_layout_move).performClick();
        assertFalse(((Bar_AMenu_Mirror) mirror.findViewById(R.id.bar_amenu_mirror)).getSelected());
        assertEquals(0, ((ViewGroup) mirror.findViewById(R.id.toolbar)).getChildCount());

        mirror.findViewById(R.id.mirroramenu_layout_effect).performClick();
        tap(strip(), 1); // frames: two sharp places over the blurred picture
        until(() -> Color.red(px(out(), 0.5f, 0.5f)) > 40 && Color.blue(px(out(), 0.5f, 0.5f)) > 40);
        assertEquals(Color.RED, px(out(), 0.12f, 0.5f));
    }

    @Test
    public void filterTextStickerAndShareSaveThePicture() throws Exception {
        int before = px(out(), 0.05f, 0.5f);
        mirror.findViewById(R.id.mirroramenu_layout_filter).performClick();
        tap((AdapterView<?>) bar().findViewById(R.id.filter_listview), 5);
        until(() -> px(out(), 0.05f, 0.5f) != before);

        mirror.findViewById(R.id.mirroramenu_layout_text).performClick();
        LinearLayout editor = (LinearLayout) ((FrameLayout) mirror.findViewById(R.id.text_root)).getChildAt(0);
        ((EditText) editor.getChildAt(0)).setText("Hi");
        editor.getChildAt(1).performClick();
        ISShowTextStickerView layer = mirror.findViewById(R.id.show_text_view);
        assertEquals(1, layer.getStickerCount());
        mirror.findViewById(R.id.mirroramenu_layout_sticker).performClick();
        tap((AdapterView<?>) mirror.findViewById(R.id.stickers), 0);
        until(() -> layer.getStickerCount() == 2);

        mirror.findViewById(R.id.vShare).performClick();
        until(() -> shadowOf(mirror).peekNextStartedActivity() != null);
        Intent share = shadowOf(mirror).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        try (InputStream in = mirror.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(960, saved.getWidth());
            assertNotEquals(before, px(saved, 0.05f, 0.5f));
        }
    }

    private int redHeight() {
        Bitmap b = out();
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            if (Color.red(b.getPixel(b.getWidth() / 4, y)) - Color.green(b.getPixel(b.getWidth() / 4, y)) > 100) n++;
        }
        return n;
    }

    /** The move bar's zoom on the photo with the red ellipse: the ellipse grows, then shrinks. */
    @Test
    public void zoomEnlargesThePicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class);
        intent.putExtra("uri", EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "mirrorzoom", true).toString());
        mirror = Robolectric.buildActivity(MirrorActivity.class, intent).setup().visible().get();
        view = mirror.findViewById(R.id.size);
        until(() -> redHeight() > 0);
        int before = redHeight();
        mirror.findViewById(R.id.mirroramenu_layout_move).performClick();
        bar().findViewById(R.id.img_item5).performClick(); // zoom in
        int zoomed = redHeight();
        assertTrue(zoomed > before + 5);
        bar().findViewById(R.id.img_item6).performClick(); // zoom out
        assertTrue(redHeight() < zoomed - 5);
    }

    /** Choosing a filter keeps the template's zoom: the ellipse keeps its height. */
    @Test
    public void filterKeepsTheZoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class);
        intent.putExtra("uri", EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "mirrorfilter", true).toString());
        mirror = Robolectric.buildActivity(MirrorActivity.class, intent).setup().visible().get();
        view = mirror.findViewById(R.id.size);
        until(() -> redHeight() > 0);
        int before = redHeight();
        mirror.findViewById(R.id.mirroramenu_layout_filter).performClick();
        tap((AdapterView<?>) bar().findViewById(R.id.filter_listview), 0); // no filter
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(before, redHeight(), 2);
    }
}
