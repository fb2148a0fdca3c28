package com.miribex.bestsquare.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.photo;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.miribex.bestsquare.activity.part.BestBackgroundBarView;
import com.miribex.bestsquare.application.BeSquareApplication;
import com.miribex.bestsquare.view.BestDragSnapView;
import com.miribex.bestsquare.view.DragSnapTextView;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.util.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The square-fit editor's bars, each changing the picture, on a test host (BeSquareActivity is
 * abstract and nothing starts it). The photo is 300x240 grey with a red ellipse, so the square
 * shows background bands above and below it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp")
public class BeSquareActivityTest {

    public static class Host extends BeSquareActivity {
        @Override
        protected void initHighMemory() {
        }
    }

    static Host open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class);
        intent.putExtra("uri", photo(RuntimeEnvironment.getApplication(), "besquare", true).toString());
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        until(() -> host.getSourceBitmap() != null && host.sizeView.getWidth() > 0);
        return host;
    }

    /** The square canvas as drawn on screen. */
    static Bitmap shot(Host host) {
        View v = host.sizeView;
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    static void idle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    static void pick(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    static void tap(Host host, int id) {
        host.findViewById(id).performClick();
        idle();
    }

    /** The background bar: a colour fills the band above the photo; blur puts the photo itself there. */
    @Test
    public void backgroundBarChangesTheBand() throws Exception {
        Host host = open();
        BestBackgroundBarView bar = host.backgroundBar;
        AdapterView<?> list = bar.findViewById(R.id.horizontalListView1);
        pick(list, 9); // black
        int band = shot(host).getPixel(host.sizeView.getWidth() / 2, 3);
        assertEquals(Color.BLACK, band);
        pick(list, 4); // blur
        int blurred = shot(host).getPixel(host.sizeView.getWidth() / 2, 3);
        assertNotEquals(Color.BLACK, blurred);
        assertTrue(Color.red(blurred) > 100);
    }

    /** The filter bar: the mono filter turns the red ellipse grey. */
    @Test
    public void filterBarFiltersThePhoto() throws Exception {
        Host host = open();
        tap(host, R.id.v_filter);
        AdapterView<?> list = host.filterBar.findViewById(R.id.filter_listview);
        int before = centre(host);
        pick(list, 2);
        until(() -> Math.abs(Color.red(centre(host)) - Color.green(centre(host))) < 20);
        assertTrue(Color.red(before) - Color.green(before) > 100);
    }

    static int centre(Host host) {
        return shot(host).getPixel(host.sizeView.getWidth() / 2, host.sizeView.getHeight() / 2);
    }

    /** The frame bar: the black frame draws a band round the photo. */
    @Test
    public void borderBarFramesThePhoto() throws Exception {
        Host host = open();
        int w = host.sizeView.getWidth();
        int top = (int) (w * 0.1f) + 3;
        tap(host, R.id.v_frame);
        assertNotEquals(Color.BLACK, shot(host).getPixel(w / 2, top));
        pick(host.borderBar.findViewById(R.id.horizontalListView22), 5); // border_black
        assertEquals(Color.BLACK, shot(host).getPixel(w / 2, top));
    }

    /** The edit bar: rotating by 90 degrees stands the photo up, into the band above it. */
    @Test
    public void editBarRotatesThePhoto() throws Exception {
        Host host = open();
        int w = host.sizeView.getWidth();
        pick(host.backgroundBar.findViewById(R.id.horizontalListView1), 9); // black band
        tap(host, R.id.v_edit);
        host.editBar.findViewById(R.id.item_right90).performClick();
        idle();
        int band = shot(host).getPixel(w / 2, 3);
        assertNotEquals(Color.BLACK, band);
    }

    /** The light bar: a light picture brightens the photo. */
    @Test
    public void leakBarBrightensThePhoto() throws Exception {
        Host host = open();
        int w = host.sizeView.getWidth();
        int before = shot(host).getPixel(5, w / 2);
        tap(host, R.id.v_lightleak);
        pick(host.leakBar.findViewById(R.id.horizontalListView2), 1);
        int after = shot(host).getPixel(5, w / 2);
        assertTrue(Color.red(after) + Color.green(after) + Color.blue(after)
                > Color.red(before) + Color.green(before) + Color.blue(before));
    }

    /**
     * The shape entry: locked, it shows the ad; unlocked (as a click on the ad leaves it), it opens
     * the shape bar, whose circle cuts the photo's corners off.
     */
    @Test
    public void shapeBarCutsThePhoto() throws Exception {
        Host host = open();
        pick(host.backgroundBar.findViewById(R.id.horizontalListView1), 7); // shape, locked
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, host.shapeBar);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        PreferencesUtil.save(host, "shape_lock", "click", "true");
        int w = host.sizeView.getWidth();
        pick(host.backgroundBar.findViewById(R.id.horizontalListView1), 9); // black
        int corner = (int) (w * 0.1f) + 3;
        assertNotEquals(Color.BLACK, shot(host).getPixel(3, corner));
        pick(host.backgroundBar.findViewById(R.id.horizontalListView1), 7); // shape
        assertNotNull(host.shapeBar);
        pick(host.shapeBar.findViewById(R.id.horizontalListView2), 1); // circle
        assertEquals(Color.BLACK, shot(host).getPixel(3, corner));
        host.shapeBar.findViewById(R.id.rl_ok).performClick();
        until(() -> host.shapeBar == null);
        assertEquals(Color.BLACK, shot(host).getPixel(3, corner));
    }

    /** The sticker bar: a sticker from the second group lands on the picture. */
    @Test
    public void stickerBarAddsASticker() throws Exception {
        Host host = open();
        tap(host, R.id.v_sticker);
        ViewPager pager = host.stickerBar.findViewById(R.id.pager);
        until(() -> pager.findViewWithTag(2) != null);
        GridView grid = pager.findViewWithTag(2);
        pick(grid, 0);
        until(() -> host.stickerBar == null);
        assertEquals(1, ((com.miribex.bestsquare.view.ISShowTextStickerView) host.findViewById(R.id.show_text_view)).getStickerCount());
    }

    /** The tag bar: the typed text becomes a snap bar over the picture in the white style. */
    @Test
    public void tagBarAddsASnapText() throws Exception {
        Host host = open();
        tap(host, R.id.v_tag);
        EditText edit = host.findViewById(R.id.edit_tag_text);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("Hello");
        host.tagBar.findViewById(R.id.tagWhite).performClick();
        host.tagBar.findViewById(R.id.btn_done).performClick();
        until(() -> host.tagBar == null);
        BestDragSnapView snap = host.findViewById(R.id.drag_snap_view);
        assertEquals(1, snap.getChildCount());
        DragSnapTextView text = (DragSnapTextView) snap.getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.BLACK, text.getDragSnapTextViewTextColor());
    }

    /** The text tool opens the text box; its text goes onto the picture; Save renders it all. */
    @Test
    public void textToolAddsTextAndSaveRendersTheSquare() throws Exception {
        Host host = open();
        tap(host, R.id.v_text);
        ViewGroup textRoot = host.findViewById(R.id.text_root);
        EditText box = findEdit(textRoot);
        assertNotNull(box);
        box.setText("Hi");
        ((ViewGroup) box.getParent()).getChildAt(1).performClick();
        idle();
        assertEquals(1, ((com.miribex.bestsquare.view.ISShowTextStickerView) host.findViewById(R.id.show_text_view)).getStickerCount());
        tap(host, R.id.vOk);
        until(() -> BeSquareApplication.getResultBitmap() != null);
        Bitmap result = BeSquareApplication.getResultBitmap();
        assertEquals(1080, result.getWidth());
        assertEquals(ResultActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    static EditText findEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof EditText) return (EditText) c;
            if (c instanceof ViewGroup) {
                EditText e = findEdit((ViewGroup) c);
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The mosaic background (a square picture): each 2x2 block takes the average of its pixels. */
    @Test
    public void mosaicAveragesEachBlock() throws Exception {
        Host host = open();
        Bitmap src = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.WHITE);
        src.setPixel(0, 0, Color.rgb(200, 0, 0));
        src.setPixel(1, 0, Color.rgb(0, 200, 0));
        src.setPixel(0, 1, Color.rgb(0, 0, 200));
        src.setPixel(1, 1, Color.rgb(200, 200, 200));
        Bitmap out = host.addMosaic(src, 2);
        assertEquals(Color.rgb(100, 100, 100), out.getPixel(1, 1));
        assertEquals(Color.rgb(100, 100, 100), out.getPixel(0, 0));
        assertEquals(Color.WHITE, out.getPixel(2, 0));
        assertEquals(Color.WHITE, out.getPixel(3, 3));
    }

    /** With the tag bar open, tapping a snap text closes the bar; back in the text box commits it. */
    @Test
    public void backAfterTappingASnapTextKeepsIt() throws Exception {
        Host host = open();
        tap(host, R.id.v_tag);
        EditText edit = host.findViewById(R.id.edit_tag_text);
        edit.setText("Hello");
        host.tagBar.findViewById(R.id.btn_done).performClick();
        until(() -> host.tagBar == null);
        BestDragSnapView snap = host.findViewById(R.id.drag_snap_view);
        tap(host, R.id.v_tag);
        host.onSnapTextClicked((DragSnapTextView) snap.getChildAt(0));
        idle();
        assertEquals(null, host.tagBar);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1, snap.getChildCount());
        assertEquals("Hello", ((DragSnapTextView) snap.getChildAt(0)).getText().toString());
    }
}
