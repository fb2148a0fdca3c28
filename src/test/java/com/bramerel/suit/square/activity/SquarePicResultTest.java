package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.bgleak.SquareBgLeakView;
import com.bramerel.suit.square.widget.border.SquareBorderOnlineView;
import com.bramerel.suit.square.widget.favarite.SquareCommonBarView;
import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.bramerel.suit.square.widget.leak.SquareLeakView;
import com.bramerel.suit.square.widget.scale.SquareScaleView;
import com.bramerel.suit.square.widget.snap.BarrageBarView;
import com.evvemex.remove.view.RemoveView;
import com.miribex.doodle.view.MyDoodleView;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.styleinstabox.activity.square.SquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

/** The square editor's jobs, checked on the drawn canvas. */
@RunWith(RobolectricTestRunner.class)
public class SquarePicResultTest {

    /** The canvas as drawn, its background fade-in ended. */
    private static Bitmap shot(SquarePicActivity a) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.mainView.findViewById(R.id.img_bg).clearAnimation();
        Bitmap b = Bitmap.createBitmap(a.mainView.getWidth(), a.mainView.getHeight(), Bitmap.Config.ARGB_8888);
        a.mainView.draw(new Canvas(b));
        return b;
    }

    private static void clickItem(View bar, int listId, int pos) {
        RecyclerView list = listId == 0 ? (RecyclerView) SquarePicActivityTest.find(bar, v -> v instanceof RecyclerView) : bar.findViewById(listId);
        EffecterTestSupport.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.scrollToPosition(pos);
        EffecterTestSupport.until(() -> list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private static SquarePicActivity square() throws Exception {
        return SquarePicActivityTest.open(SquareActivity.class);
    }

    private static View bar(SquarePicActivity a, Class<?> type) {
        return SquarePicActivityTest.find(a.getWindow().getDecorView(), type::isInstance);
    }

    private static View text(SquarePicActivity a, String s) {
        Predicate<View> p = v -> v instanceof TextView && s.contentEquals(((TextView) v).getText());
        EffecterTestSupport.until(() -> SquarePicActivityTest.find(a.getWindow().getDecorView(), p) != null);
        return SquarePicActivityTest.find(a.getWindow().getDecorView(), p);
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void lightLeakBrightensThePicture() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.ly_leak).performClick();
        clickItem(bar(a, SquareLeakView.class), R.id.ry_content, 0);
        Bitmap b = shot(a);
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        assertTrue(Color.green(p) > 100 && Color.red(p) > 240);
    }

    @Test
    public void effectOverlayLightensTheCanvas() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.ly_bgleak).performClick();
        clickItem(bar(a, SquareBgLeakView.class), R.id.bgleak_ry_content, 0);
        Bitmap b = shot(a);
        assertTrue(Color.blue(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)) > 100);
    }

    @Test
    public void onlineBorderIsDrawnIntoThePicture() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.ly_border).performClick();
        View bar = bar(a, SquareBorderOnlineView.class);
        EffecterTestSupport.until(() -> SquarePicActivityTest.find(bar, v -> v.getId() == R.id.iv_square_icon) != null);
        SquarePicActivityTest.find(bar, v -> v.getId() == R.id.iv_square_icon).performClick();
        EffecterTestSupport.until(() -> a.mainView.processedBitmap != null && a.mainView.processedBitmap.getPixel(0, 120) == 0xFFF0F0F0);
        assertEquals(0xFFF0F0F0, shot(a).getPixel(2, a.mainView.getHeight() / 2));
    }

    @Test
    public void ratioChangesTheCanvasShape() throws Exception {
        SquarePicActivity a = SquarePicActivityTest.open();
        a.findViewById(R.id.ly_canvas).performClick();
        View bar = SquarePicActivityTest.find(a.getWindow().getDecorView(), v -> v instanceof SquareScaleView);
        RecyclerView list = (RecyclerView) SquarePicActivityTest.find(bar, v -> v instanceof RecyclerView);
        float[] shapes = new float[3];
        for (int i = 1; i <= 3; i++) {
            final int pos = i;
            EffecterTestSupport.until(() -> list.findViewHolderForAdapterPosition(pos) != null);
            list.findViewHolderForAdapterPosition(pos).itemView.performClick();
            EffecterTestSupport.until(() -> !a.mainView.isLayoutRequested());
            shapes[i - 1] = (float) a.mainView.getWidth() / a.mainView.getHeight();
        }
        assertEquals(1f, shapes[0], 0.02f);
        assertNotEquals(shapes[0], shapes[1], 0.05f);
        assertNotEquals(shapes[1], shapes[2], 0.05f);
    }

    @Test
    public void blurStrengthAndBackgroundColour() throws Exception {
        SquarePicActivity a = SquarePicActivityTest.open();
        a.findViewById(R.id.ly_canvas).performClick();
        clickItem(SquarePicActivityTest.find(a.getWindow().getDecorView(), v -> v instanceof SquareScaleView), 0, 1);
        a.resetPanels();
        a.findViewById(R.id.ly_blur).performClick();
        View bar = SquarePicActivityTest.find(a.getWindow().getDecorView(), v -> v instanceof SquareBgGroupView);
        clickItem(bar, R.id.ry_group, 0);
        SeekBar seek = bar.findViewById(R.id.seekBar);
        seek.setProgress(0);
        Bitmap sharp = shot(a);
        seek.setProgress(100);
        Bitmap soft = shot(a);
        int x = sharp.getWidth() / 2, y = sharp.getHeight() / 12;
        assertTrue(Color.green(soft.getPixel(x, y)) < Color.green(sharp.getPixel(x, y)) - 5);
        clickItem(bar, R.id.ry_group, 2);
        assertEquals(Color.WHITE, shot(a).getPixel(x, y));
    }

    @Test
    public void frameHoldToCompareAndNone() throws Exception {
        SquarePicActivity a = SquarePicActivityTest.open();
        a.findViewById(R.id.ly_frame).performClick();
        Predicate<View> first = v -> v instanceof TextView && "1".contentEquals(((TextView) v).getText());
        EffecterTestSupport.until(() -> SquarePicActivityTest.find(a.getWindow().getDecorView(), first) != null);
        SquarePicActivityTest.find(a.getWindow().getDecorView(), first).performClick();
        Bitmap framed = shot(a);
        int x = 2, y = framed.getHeight() / 2, plain = Color.rgb(200, 200, 195);
        assertEquals(0xFFF0F0F0, framed.getPixel(x, y));
        View compare = a.findViewById(R.id.iv_contract);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(plain, shot(a).getPixel(x, y), 0x030303);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(0xFFF0F0F0, shot(a).getPixel(x, y));
        a.findViewById(R.id.iv_none).performClick();
        assertEquals(plain, shot(a).getPixel(x, y), 0x030303);
    }

    @Test
    public void commonBarWhiteStrawBlurMosaicShadowOverlay() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.ly_favorite).performClick();
        View bar = bar(a, SquareCommonBarView.class);
        Bitmap before = shot(a);
        int x = before.getWidth() / 2, edge = 3;
        bar.findViewById(R.id.item_reset).performClick();
        assertEquals(Color.WHITE, shot(a).getPixel(x, edge));
        bar.findViewById(R.id.item_straw).performClick();
        View pointer = a.findViewById(R.id.img_pointer);
        EffecterTestSupport.until(() -> pointer.getWidth() > 0);
        touch(pointer, MotionEvent.ACTION_DOWN, pointer.getWidth() / 2f, pointer.getHeight() / 2f);
        touch(pointer, MotionEvent.ACTION_UP, pointer.getWidth() / 2f, pointer.getHeight() / 2f);
        assertEquals(Color.rgb(200, 30, 40), shot(a).getPixel(x, edge), 0x080808);
        bar.findViewById(R.id.item_blur).performClick();
        assertEquals(before.getPixel(x, edge), shot(a).getPixel(x, edge));
        bar.findViewById(R.id.item_reset).performClick();
        bar.findViewById(R.id.item_mosaic).performClick();
        Bitmap mosaic = shot(a);
        assertTrue(Color.red(mosaic.getPixel(x, edge)) < 230);
        bar.findViewById(R.id.item_shadow).performClick();
        Bitmap shadow = shot(a);
        assertTrue(Color.green(shadow.getPixel(132, 27)) < Color.green(mosaic.getPixel(132, 27)) - 30);
        bar.findViewById(R.id.item_overlay).performClick();
        Bitmap overlay = shot(a);
        assertTrue(Color.green(overlay.getPixel(186, 39)) < Color.green(shadow.getPixel(186, 39)) - 30);
    }

    @Test
    public void backgroundGradientAndGalleryImage() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.ly_bg).performClick();
        View bar = bar(a, SquareBgGroupView.class);
        clickItem(bar, R.id.ry_group, 5);
        clickItem(bar, R.id.ry_content, 0);
        Bitmap b = shot(a);
        int x = b.getWidth() / 2;
        assertEquals(0xFFFF5F6D, b.getPixel(x, 0), 0x040404);
        clickItem(bar, R.id.ry_group, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap blue = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        File file = new File(a.getCacheDir(), "blue.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        EffecterTestSupport.until(() -> Color.blue(shot(a).getPixel(x, 2)) > 200);
    }

    @Test
    public void snapTextIsDrawnAcrossTheCanvas() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.ly_snap).performClick();
        ((EditText) a.findViewById(R.id.edit_snap_text)).setText("Hello");
        bar(a, BarrageBarView.class).findViewById(R.id.btn_done).performClick();
        Bitmap b = shot(a);
        int dark = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            dark += Color.green(b.getPixel(2, y)) < 120 ? 1 : 0;
        }
        assertTrue(dark > 10);
    }

    @Test
    public void textToolPlacesTextOnTheCanvas() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.ly_text_container).performClick();
        ((EditText) a.findViewById(R.id.systext_input)).setText("Hi");
        a.findViewById(R.id.systext_btn_ok).performClick();
        Bitmap b = shot(a);
        // white over the red oval
        assertTrue(Color.blue(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)) > 240);
    }

    @Test
    public void doodleIsPlacedOnTheCanvas() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.fl_item_paint).performClick();
        MyDoodleView doodleBar = (MyDoodleView) bar(a, MyDoodleView.class);
        View doodle = ((ViewGroup) doodleBar.findViewById(R.id.doodle_container)).getChildAt(0);
        EffecterTestSupport.until(() -> doodle.getWidth() > 0);
        float y = doodle.getHeight() / 2f;
        touch(doodle, MotionEvent.ACTION_DOWN, doodle.getWidth() / 4f, y);
        touch(doodle, MotionEvent.ACTION_MOVE, doodle.getWidth() / 2f, y);
        touch(doodle, MotionEvent.ACTION_UP, doodle.getWidth() * 3 / 4f, y);
        doodleBar.findViewById(R.id.iv_tools_ok).performClick();
        Bitmap b = shot(a);
        // white over the red oval
        assertTrue(Color.blue(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)) > 240);
    }

    @Test
    public void objectRemoverResultReplacesThePictureAfterTheReward() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.fl_item_remove).performClick();
        RemoveView remove = (RemoveView) bar(a, RemoveView.class);
        EffecterTestSupport.until(() -> remove.getImage() != null);
        remove.findViewById(R.id.erase_btn_tips_close).performClick();
        ((SeekBar) remove.findViewById(R.id.seekbar_paint_size)).setProgress(80);
        View doodle = remove.findViewById(R.id.doodle_view);
        EffecterTestSupport.until(() -> doodle.getWidth() > 0);
        float scale = Math.min(doodle.getWidth() / 300f, doodle.getHeight() / 240f);
        float left = (doodle.getWidth() - 300 * scale) / 2, top = (doodle.getHeight() - 240 * scale) / 2;
        // a zigzag over the whole red oval
        touch(doodle, MotionEvent.ACTION_DOWN, left + 85 * scale, top + 35 * scale);
        for (int y = 35; y <= 225; y += 10) {
            touch(doodle, MotionEvent.ACTION_MOVE, left + 85 * scale, top + y * scale);
            touch(doodle, MotionEvent.ACTION_MOVE, left + 215 * scale, top + y * scale);
        }
        touch(doodle, MotionEvent.ACTION_UP, left + 215 * scale, top + 225 * scale);
        EffecterTestSupport.until(() -> remove.findViewById(R.id.erase_layout_confirm).isShown());
        remove.findViewById(R.id.erase_btn_confirm_ad).performClick();
        EffecterTestSupport.until(() -> remove.getParent() == null);
        assertEquals(Color.rgb(200, 200, 195), a.bitmap.getPixel(150, 130), 0x060606);
        Bitmap b = shot(a);
        assertEquals(Color.rgb(200, 200, 195), b.getPixel(b.getWidth() / 2, b.getHeight() / 2), 0x060606);
    }

    @Test
    public void enhanceToolResultReplacesThePicture() throws Exception {
        // Other tests share the reward placement singletons (a load left pending by a finished test
        // never ends): start with none loaded.
        java.lang.reflect.Field placements = RewardAdManager.class.getDeclaredField("_HsInstance");
        placements.setAccessible(true);
        ((java.util.Map<?, ?>) placements.get(null)).clear();
        SquarePicActivity a = square();
        a.findViewById(R.id.fl_tools).performClick();
        a.findViewById(R.id.fy_enhance).performClick();
        EffecterTestSupport.until(() -> a.findViewById(R.id.btn_enhance_apply) != null && a.findViewById(R.id.btn_enhance_apply).isShown());
        a.findViewById(R.id.btn_enhance_apply).performClick();
        EffecterTestSupport.until(() -> Color.green(a.bitmap.getPixel(5, 5)) > 240);
        assertEquals(300, a.bitmap.getWidth());
        Bitmap b = shot(a);
        assertTrue(Color.green(b.getPixel(b.getWidth() / 2, b.getHeight() / 8)) > 240);
    }

    @Test
    public void onlineFrameSizeHueAndAlpha() throws Exception {
        SquarePicActivity a = square();
        a.findViewById(R.id.ly_frame).performClick();
        text(a, "neon").performClick();
        text(a, "\u21931").performClick();
        int y = a.mainView.getHeight() / 2;
        EffecterTestSupport.until(() -> shot(a).getPixel(5, y) == 0xFFFF3CC8);
        ((SeekBar) a.findViewById(R.id.seek_size)).setProgress(0);
        assertEquals(0xFFFF3CC8, shot(a).getPixel(1, y));
        assertNotEquals(0xFFFF3CC8, shot(a).getPixel(5, y));
        ((SeekBar) a.findViewById(R.id.seek_hue)).setProgress(0);
        Bitmap hue = shot(a);
        assertTrue(Color.green(hue.getPixel(1, y)) > Color.red(hue.getPixel(1, y)));
        ((SeekBar) a.findViewById(R.id.seek_alpha)).setProgress(0);
        assertEquals(Color.rgb(200, 200, 195), shot(a).getPixel(1, y), 0x060606);
    }
}
