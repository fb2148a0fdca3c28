package com.miribex.doodle.view;

import static com.bramerel.suit.effecter.EffecterTestSupport.startServer;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleStickerRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.view.bottomview.adapters.PaintsIconSelectableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 2, driven as SquarePicActivity.showDoodleBar drives it: brush groups as tabs (the local list
 * and the server's), a brush and a colour, a stroke, undo and redo, the eraser, the size, a brush
 * downloaded from the server, back asking before it discards, and apply giving the doodle sticker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MyDoodleViewTest {
    private AppCompatActivity activity;
    private RelativeLayout rootLayout;
    private DoodleStickerRes output;
    private boolean discarded;

    private MyDoodleView open(Bitmap picture) {
        DoodleParams doodleParams = new DoodleParams();
        doodleParams.mIsFullScreen = true;
        doodleParams.mPaintUnitSize = 15;
        doodleParams.mPaintColor = Color.WHITE;
        doodleParams.mSupportScaleItem = true;
        final MyDoodleView view = new MyDoodleView(activity, picture, doodleParams);
        view.setOnMyDoodleViewListener(new MyDoodleView.OnMyDoodleViewListener() {
            @Override
            public void onOutput(DoodleStickerRes res) {
                output = res;
                rootLayout.removeView(view);
            }

            @Override
            public void onDisCard() {
                discarded = true;
                rootLayout.removeView(view);
            }

            @Override
            public void onError(int errorCode, String msg) {
                throw new AssertionError(msg);
            }
        });
        rootLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        return view;
    }

    private static void swipe(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The pager's page whose first brush has that name. */
    private static ViewGroup page(ViewPager pager, String brush) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = pager.getChildAt(i).findViewById(R.id.rcv_paint_styles);
            if (((PaintsIconSelectableAdapter) rv.getAdapter()).getItem(0).getName().equals(brush)) return (ViewGroup) pager.getChildAt(i);
        }
        throw new AssertionError("no page of " + brush);
    }

    private static View cell(ViewGroup page, int list, int position) {
        RecyclerView rv = page.findViewById(list);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_paint_item);
    }

    @Test
    public void drawsWithLocalAndDownloadedBrushesAndGivesTheSticker() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        startServer(activity);
        rootLayout = new RelativeLayout(activity);
        activity.setContentView(rootLayout);
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        MyDoodleView view = open(picture);
        final TabLayout tabs = view.findViewById(R.id.tab_layout);
        until(() -> tabs.getTabCount() == 4);
        String[] names = {"Basic", "Neon", "Pattern", "Texture"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title_name)).getText().toString());
        }
        view.findViewById(R.id.view_first_in).performClick();
        DoodleView doodle = (DoodleView) ((ViewGroup) view.findViewById(R.id.doodle_container)).getChildAt(0);
        ViewPager pager = view.findViewById(R.id.view_pager);

        // the first local brush is chosen; pick red and draw a line across the picture
        assertEquals(DoodlePen.BRUSH, doodle.getPen());
        cell(page(pager, "Pen"), R.id.rcv_colors, 2).performClick();
        assertEquals(0xFFF44336, ((DoodleColor) doodle.getColor()).getColor());
        float cy = doodle.getHeight() / 2f;
        swipe(doodle, 50, cy - 40, 350, cy - 40);
        assertEquals(1, doodle.getItemCount());
        view.findViewById(R.id.iv_btn_undo).performClick();
        assertEquals(0, doodle.getItemCount());
        view.findViewById(R.id.iv_btn_redo).performClick();
        assertEquals(1, doodle.getItemCount());

        // a wide eraser through the middle of the line
        ((SeekBar) view.findViewById(R.id.seek_bar_paint_size)).setProgress(80);
        assertEquals(48, doodle.getSize(), 0);
        view.findViewById(R.id.iv_eraser_state).performClick();
        assertEquals(DoodlePen.ERASER, doodle.getPen());
        swipe(doodle, 200, cy - 80, 200, cy);
        assertEquals(2, doodle.getItemCount());
        view.findViewById(R.id.iv_paint_state).performClick();
        assertEquals(DoodlePen.BRUSH, doodle.getPen());

        // the server's pattern brush is downloaded, then stamps its pictures
        tabs.getTabAt(2).select();
        until(() -> ((RecyclerView) page(pager, "Stars").findViewById(R.id.rcv_paint_styles)).getChildCount() > 0);
        View stars = cell(page(pager, "Stars"), R.id.rcv_paint_styles, 0);
        stars.performClick();
        until(() -> doodle.getPen() == DoodlePen.LITTLE_PATTERN);
        assertEquals(3, ((DoodleColor) doodle.getColor()).getBitmaps().length);
        swipe(doodle, 60, cy + 60, 340, cy + 60);

        // back asks first: keep editing
        view.findViewById(R.id.doodle_btn_back).performClick();
        assertTrue(view.findViewById(R.id.view_back).isShown());
        view.findViewById(R.id.iv_doodle_cancel).performClick();
        assertFalse(view.findViewById(R.id.view_back).isShown());

        view.findViewById(R.id.iv_tools_ok).performClick();
        assertNotNull(output);
        assertEquals(new Rect(0, 0, 600, 400), output.getSrcRect());
        Rect r = output.getStickerRect();
        Bitmap sticker = output.getStickerBitmap();
        assertEquals(r.width(), sticker.getWidth());
        int redX = (int) doodle.toX(80) - r.left, lineY = (int) doodle.toY(cy - 40) - r.top;
        assertEquals(0xFFF44336, sticker.getPixel(redX, lineY));
        assertEquals(0, sticker.getPixel((int) doodle.toX(200) - r.left, lineY));
        assertEquals(0xFFFFD600, sticker.getPixel((int) doodle.toX(60) - r.left, (int) doodle.toY(cy + 60) - r.top));
        assertNull(view.getParent());

        // a second doodle: back, then discard
        MyDoodleView second = open(picture);
        second.findViewById(R.id.doodle_btn_back).performClick();
        second.findViewById(R.id.iv_doodle_discard).performClick();
        assertTrue(discarded);
    }
}
