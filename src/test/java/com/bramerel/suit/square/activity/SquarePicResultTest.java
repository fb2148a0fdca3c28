package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.bramerel.suit.square.widget.scale.SquareScaleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        EffecterTestSupport.until(() -> list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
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
}
