package com.evvemex.remove.view;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.evvemex.remove.libremove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The object remover, opened as the square editor opens it (showRemoveBar). */
@RunWith(RobolectricTestRunner.class)
public class RemoveViewTest {
    private Activity host;
    private RemoveView removeView;
    private final Bitmap picture = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
    private Uri applied;

    @Before
    public void open() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        EffecterTestSupport.startServer(host);
        picture.eraseColor(Color.rgb(90, 160, 90));
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(120, 90, 180, 150);
        canvas.drawColor(Color.rgb(220, 30, 40));
        RelativeLayout rootLayout = new RelativeLayout(host);
        host.setContentView(rootLayout);
        removeView = new RemoveView(host);
        removeView.setRemoveViewListener(new RemoveViewListener() {
            @Override
            public void onApply(Uri uri) {
                applied = uri;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onReset() {
                removeView.setImage(picture);
            }
        });
        removeView.setShowAd(false);
        rootLayout.addView(removeView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        until(() -> removeView.getImage() == picture);
        removeView.findViewById(R.id.erase_btn_tips_close).performClick();
        ((SeekBar) removeView.findViewById(R.id.seekbar_paint_size)).setProgress(80);
        draw();
    }

    /** Draws the view as the screen does (the pen takes the brush size while drawing). */
    private Bitmap draw() {
        Bitmap out = Bitmap.createBitmap(removeView.getWidth(), removeView.getHeight(), Bitmap.Config.ARGB_8888);
        removeView.draw(new Canvas(out));
        return out;
    }

    /** A stroke across the red patch, in the doodle view's coordinates. */
    private void paintOverThePatch() {
        View doodle = removeView.findViewById(R.id.doodle_view);
        float scale = Math.min(doodle.getWidth() / 300f, doodle.getHeight() / 240f);
        float left = (doodle.getWidth() - 300 * scale) / 2;
        float top = (doodle.getHeight() - 240 * scale) / 2;
        long now = SystemClock.uptimeMillis();
        float y = top + 120 * scale;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {110, 140, 170, 190};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(now, now + i * 20, actions[i], left + xs[i] * scale, y, 0);
            doodle.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static boolean green(int p) {
        return Color.green(p) > Color.red(p) + 30;
    }

    @Test
    public void paintedObjectIsFilledAndConfirmed() {
        View confirm = removeView.findViewById(R.id.erase_layout_confirm);
        assertEquals(View.GONE, confirm.getVisibility());
        paintOverThePatch();
        until(() -> confirm.getVisibility() == View.VISIBLE);
        Bitmap result = removeView.getImage();
        assertTrue(green(result.getPixel(150, 120)) && green(result.getPixel(125, 95)));
        // Away from the painting the picture stays (up to the upload's JPEG rounding).
        int kept = result.getPixel(20, 20);
        assertTrue(Math.abs(Color.red(kept) - 90) < 6 && Math.abs(Color.green(kept) - 160) < 6);

        removeView.findViewById(R.id.btn_undo).performClick();
        assertSame(picture, removeView.getImage());
        removeView.findViewById(R.id.btn_redo).performClick();
        assertTrue(green(removeView.getImage().getPixel(150, 120)));
        View compare = removeView.findViewById(R.id.btn_compare);
        long now = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertSame(picture, removeView.getImage());
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(green(removeView.getImage().getPixel(150, 120)));

        removeView.findViewById(R.id.erase_btn_confirm_no_ad).performClick();
        assertNotNull(applied);
        Bitmap saved = BitmapFactory.decodeFile(applied.getPath());
        assertTrue(green(saved.getPixel(150, 120)));
    }

    @Test
    public void serverDownShowsANetworkTip() throws Exception {
        removeView.setAIBaseUrl(EffecterTestSupport.downServer() + "inpaint/");
        paintOverThePatch();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.remove_text_network_error_message), ShadowToast.getTextOfLatestToast());
        until(() -> removeView.findViewById(R.id.layout_erase_progressbar).getVisibility() == View.GONE);
        assertSame(picture, removeView.getImage());
    }
}
