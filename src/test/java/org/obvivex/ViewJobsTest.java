package org.obvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.syslayerselector.color.straw.StrawHelper;
import org.obvivex.syslayerselector.widget.pointer.TouchPointView;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.widget.ResImageAdapter;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;
import org.obvivex.syssnap.DragSnapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void horizontalListShowsIconsAndReportsTheTappedResourceAfterScrolling() throws Exception {
        WBRes[] list = new WBRes[6];
        for (int i = 0; i < list.length; i++) {
            list[i] = new WBRes();
            list[i].setName("res" + i);
            list[i].setIconType(WBRes.LocationType.ONLINE);
            list[i].setIconFileName(TestFiles.red(tmp.getRoot(), "icon" + i + ".png", 8, 8).getPath());
        }
        WBHorizontalListView view = new WBHorizontalListView(activity, null);
        ResImageAdapter adapter = new ResImageAdapter(activity, list);
        adapter.setCellSize(60, 60, 50);
        view.setAdapter(adapter);
        List<WBRes> tapped = new ArrayList<>();
        view.setOnItemClickListener((parent, v, position, id) -> tapped.add(adapter.getItem(position)));
        float density = activity.getResources().getDisplayMetrics().density;
        int cell = Math.round(60 * density);
        Touch.layout(view, 3 * cell, cell);

        assertEquals(6, view.getChildCount());
        ImageView icon = (ImageView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        assertEquals(Color.RED, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(4, 4));

        Touch.tap(view, cell * 1.5f, cell / 2f);
        Touch.drag(view, cell * 2.5f, cell / 2f, cell * 0.5f, cell / 2f);
        Touch.tap(view, cell * 1.5f, cell / 2f);
        Touch.drag(view, cell * 0.5f, cell / 2f, cell * 2.9f, cell / 2f);
        Touch.drag(view, cell * 2.9f, cell / 2f, cell * 0.1f, cell / 2f);
        Touch.drag(view, cell * 2.9f, cell / 2f, cell * 0.1f, cell / 2f);
        Touch.tap(view, cell * 2.5f, cell / 2f);
        assertEquals(3, tapped.size());
        assertSame(list[1], tapped.get(0));
        assertSame("scrolled two cells", list[3], tapped.get(1));
        assertSame("scrolling stops at the last cell", list[5], tapped.get(2));
    }

    @Test
    public void stickerIsAddedMovedAndScaledByTouchAndRendered() {
        StickerCanvasView canvasView = new StickerCanvasView(activity, null);
        Touch.layout(canvasView, 200, 200);
        canvasView.startRender();
        canvasView.onShow();
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Sticker sticker = new Sticker();
        sticker.setBitmap(red);
        Matrix dst = new Matrix();
        dst.postTranslate(10, 10);
        canvasView.addSticker(sticker, new Matrix(), dst, new Matrix());

        Touch.drag(canvasView, 20, 20, 120, 70);
        Bitmap moved = render(canvasView);
        assertEquals(Color.RED, moved.getPixel(115, 65));
        assertEquals(0, moved.getPixel(15, 15));

        // two fingers spread from 20 px to 40 px apart around the sticker's centre: twice the size
        Touch.send(canvasView, MotionEvent.ACTION_DOWN, 120, 70);
        Touch.send(canvasView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 70, 130, 70);
        Touch.send(canvasView, MotionEvent.ACTION_MOVE, 100, 70, 140, 70);
        Touch.send(canvasView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 70, 140, 70);
        Touch.send(canvasView, MotionEvent.ACTION_UP, 100, 70);
        Bitmap scaled = render(canvasView);
        assertEquals(Color.RED, scaled.getPixel(102, 52));
        assertEquals(Color.RED, scaled.getPixel(138, 88));
        assertEquals(0, scaled.getPixel(98, 48));
    }

    private static Bitmap render(StickerCanvasView view) {
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void snapTextReportsTapAndLongPressAndDrawsOnTheOutput() {
        FrameLayout root = new FrameLayout(activity);
        DragSnapView snap = new DragSnapView(activity, null);
        root.addView(snap, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(root);
        List<String> events = new ArrayList<>();
        List<TextView> clicked = new ArrayList<>();
        snap.setOnSnapListener(new DragSnapView.OnSnapListener() {
            @Override
            public void onSnapRemoved() {
                events.add("removed");
            }

            @Override
            public void onSnapTextClick(TextView view) {
                events.add("click:" + view.getText());
                clicked.add(view);
            }
        });
        Touch.layout(root, 300, 400);
        snap.setSnapBackgroundColor(Color.BLUE);
        snap.setSnapText("hi");
        Touch.layout(root, 300, 400);
        TextView bar = (TextView) snap.getChildAt(0);
        float barMiddle = bar.getTop() + bar.getTranslationY() + bar.getHeight() / 2f;

        Touch.tap(snap, 150, barMiddle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("click:hi", events.get(0));
        assertTrue(snap.containsTextView(clicked.get(0)));
        assertTrue(snap.canEditText(clicked.get(0)));
        assertFalse(snap.canEditText(new TextView(activity)));

        Bitmap out = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        snap.drawOnCanvas(new Canvas(out));
        assertEquals(Color.BLUE, out.getPixel(5, (int) (barMiddle * 2)));
        assertEquals(0, out.getPixel(5, 2));

        Touch.send(snap, MotionEvent.ACTION_DOWN, 150, barMiddle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Touch.send(snap, MotionEvent.ACTION_UP, 150, barMiddle);
        assertEquals("removed", events.get(events.size() - 1));
        assertEquals(0, snap.getChildCount());
    }

    @Test
    public void strawPicksTheColourUnderTheFingerAndLocksTouchesMeanwhile() {
        TouchPointView pointer = new TouchPointView(activity, null);
        Touch.layout(pointer, 100, 100);
        Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 5; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        List<Object> reported = new ArrayList<>();
        StrawHelper straw = new StrawHelper(activity, pointer);
        straw.setListeners(locked -> reported.add(locked), (color, gradient) -> reported.add(color));
        straw.setBitmap(picture);
        straw.setStrawEnabled(true);
        Touch.send(pointer, MotionEvent.ACTION_DOWN, 80, 50);
        Touch.send(pointer, MotionEvent.ACTION_MOVE, 20, 50);
        Touch.send(pointer, MotionEvent.ACTION_UP, 20, 50);
        assertEquals(List.of(true, Color.BLUE, Color.RED, false), reported);

        straw.setStrawEnabled(false);
        assertEquals(android.view.View.GONE, pointer.getVisibility());
    }
}
