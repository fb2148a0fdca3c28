package org.cyvirix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.cyvirix.lib.sticker.core.BitmapSticker;
import org.cyvirix.lib.text.EditTextUtil;
import org.cyvirix.lib.text.TextStickerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Text stickers as the old editors use them, and the sticker canvas underneath. */
@RunWith(RobolectricTestRunner.class)
public class TextAndStickerTest {

    private TextStickerView stickerView;
    private EditTextUtil textUtil;
    private FrameLayout textRoot;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        textRoot = new FrameLayout(activity);
        stickerView = new TextStickerView(activity);
        root.addView(stickerView, new FrameLayout.LayoutParams(400, 400));
        root.addView(textRoot, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 400);
        textUtil = new EditTextUtil(textRoot, stickerView);
        textUtil.setTextSize(new RectF(0, 100, 400, 300));
    }

    private static int opaque(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) != 0) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The text box laid over textRoot; null when it is closed. */
    private EditText box() {
        return textRoot.getChildCount() == 0 ? null
                : (EditText) ((LinearLayout) textRoot.getChildAt(0)).getChildAt(0);
    }

    /** Types the text and taps the box's OK button. */
    private void type(String text) {
        box().setText(text);
        ((LinearLayout) textRoot.getChildAt(0)).getChildAt(1).performClick();
    }

    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void addEditAndRenderText() {
        assertNull(textUtil.getResultBitmap());
        textUtil.addText();
        type("Hi");
        assertEquals(1, stickerView.getStickerCount());
        Bitmap first = textUtil.getResultBitmap();
        assertEquals(400, first.getWidth());
        assertEquals(200, first.getHeight());
        int small = opaque(first);
        assertTrue(small > 0);

        touch(stickerView.getStickerCanvasView(), MotionEvent.ACTION_DOWN, 200, 200);
        assertEquals("Hi", box().getText().toString());
        type("Hello there");
        assertEquals(1, stickerView.getStickerCount());
        assertTrue(opaque(textUtil.getResultBitmap()) > small);
    }

    @Test
    public void emptyTextAddsNothing() {
        textUtil.addText();
        type("  ");
        assertNull(box());
        assertEquals(0, stickerView.getStickerCount());
    }

    @Test
    public void stickerMovesAndIsRemovedByItsHandle() {
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        BitmapSticker sticker = new BitmapSticker(400);
        sticker.setBitmap(red);
        Matrix trans = new Matrix();
        trans.postTranslate(10, 10);
        View canvas = stickerView.getStickerCanvasView();
        stickerView.getStickerCanvasView().addSticker(sticker, new Matrix(), trans, new Matrix());
        assertEquals(Color.RED, stickerView.getResultBitmap().getPixel(30, 30));

        touch(canvas, MotionEvent.ACTION_DOWN, 30, 30);
        touch(canvas, MotionEvent.ACTION_MOVE, 230, 130);
        touch(canvas, MotionEvent.ACTION_UP, 230, 130);
        Bitmap moved = stickerView.getResultBitmap();
        assertNotEquals(Color.RED, moved.getPixel(30, 30));
        assertEquals(Color.RED, moved.getPixel(230, 130));

        touch(canvas, MotionEvent.ACTION_DOWN, 260, 110);
        assertEquals(0, stickerView.getStickerCount());
        assertTrue(red.isRecycled());
    }
}
