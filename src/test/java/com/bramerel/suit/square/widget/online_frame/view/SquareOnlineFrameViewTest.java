package com.bramerel.suit.square.widget.online_frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.view.CollageFrameAdjustSeekBar;
import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The frame bar: a bundled frame, a server group's frame downloaded and picked, its size slider, none, done. */
@RunWith(RobolectricTestRunner.class)
public class SquareOnlineFrameViewTest {

    @Test
    public void localAndDownloadedFrames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EffecterTestSupport.startServer(activity);
        List<String> events = new ArrayList<>();
        SquareOnlineFrameView view = new SquareOnlineFrameView(activity);
        view.setOnFrameOnlineListener(new OnFrameOnlineListener() {
            public void onDownloadStart() { events.add("start"); }
            public void onDownloadEnd() { events.add("end"); }
            public void onDownloadFail() { events.add("fail"); }
            public void onClose() { events.add("close"); }
            public void onFrameSizeChanged(int size) { events.add("size " + size); }
            public void onFrameNone() { events.add("none"); }
            public void onFrameHueChanged(int hue) { events.add("hue " + hue); }
            public void onFrameSelected(SquareOnlineGroupFrameRes res, int pos) { events.add(res.getUniqid() + " " + pos); }
            public void onFrameAlphaChanged(int alpha) { events.add("alpha " + alpha); }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(-1, -2));
        activity.setContentView(root);
        RecyclerView groups = view.findViewById(R.id.ry_group);
        EffecterTestSupport.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 3);
        RecyclerView pages = view.findViewById(R.id.ry_content);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) pages.findViewHolderForAdapterPosition(0).itemView).getChildAt(1).performClick();

        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) pages.findViewHolderForAdapterPosition(1).itemView).getChildAt(2).performClick();
        EffecterTestSupport.until(() -> events.contains("neon 1"));
        assertTrue(new File(activity.getExternalFilesDir(null), "frame/neon/02/l-t.png").exists());

        ((ViewGroup) pages.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        ((SeekBar) view.findViewById(R.id.seek_size)).setProgress(20);
        view.findViewById(R.id.iv_adjust_sure).performClick();
        view.findViewById(R.id.iv_none).performClick();
        view.findViewById(R.id.iv_sure).performClick();
        assertEquals(List.of("local 0", "start", "end", "neon 1", "size 60", "none", "close"), events);
    }

    /** The adjust bubbles of the square and collage frame bars label themselves with the progress. */
    @Test
    public void adjustBubblesDrawTheirProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        SquareFrameAdjustSeekBar square = new SquareFrameAdjustSeekBar(activity);
        square.layout(0, 0, 200, 40);
        square.setProgress(37);
        square.draw(canvas);
        CollageFrameAdjustSeekBar collage = new CollageFrameAdjustSeekBar(activity);
        collage.layout(0, 0, 200, 40);
        collage.setProgress(0);
        collage.draw(canvas);
        assertEquals(List.of("37", "0"), drawn);
    }
}
