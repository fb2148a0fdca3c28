package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.imagezoom.ImageViewTouchBase;
import com.bramerel.suit.square.widget.crop.CutEditView;
import com.bramerel.suit.square.widget.filterbar.SquareUILidowFilterView;
import com.bramerel.suit.square.widget.material.LibMaterialsActivity;
import com.bramerel.suit.square.widget.sticker_online.SquareViewStickerBarView;
import com.miribex.stylefx.AdjustActivity;
import com.miribex.stylefx.AdjustFilterHolder;
import com.miribex.stylefx.SwapBitmap;
import com.bramerel.suit.square.widget.scale.SquareScaleView;
import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.bramerel.suit.square.widget.leak.SquareLeakView;
import com.bramerel.suit.square.widget.edit.SquareEditBarView;
import com.bramerel.suit.square.widget.online_frame.view.SquareOnlineFrameView;
import com.bramerel.suit.square.widget.border.SquareBorderOnlineView;
import com.bramerel.suit.square.widget.favarite.SquareCommonBarView;
import com.bramerel.suit.square.widget.bgleak.SquareBgLeakView;
import com.bramerel.suit.square.widget.tools.LibSquareToolBarBottom;
import com.bramerel.suit.square.widget.tools.SquareToolEnhanceView;
import com.bramerel.suit.square.widget.snap.BarrageBarView;
import com.evvemex.remove.view.RemoveView;
import com.miribex.doodle.view.MyDoodleView;

import org.obvivex.instafilter.filter.gpu.adjust.BrightnessFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** The square editor started as the home page will start it: a picture Uri in "uri". */
@RunWith(RobolectricTestRunner.class)
public class SquarePicActivityTest {

    static SquarePicActivity open() throws Exception {
        return open(SquarePicActivity.class);
    }

    static SquarePicActivity open(Class<? extends SquarePicActivity> type) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        EffecterTestSupport.startServer(ctx);
        Uri uri = EffecterTestSupport.photo(ctx, "square", true);
        SquarePicActivity a = Robolectric.buildActivity(type, new Intent(ctx, type).putExtra("uri", uri)).setup().get();
        EffecterTestSupport.until(() -> a.bitmap != null);
        return a;
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), p);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View text(Activity a, String s) {
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && s.contentEquals(((TextView) v).getText()));
    }

    @Test
    public void opensPictureAndSwitchesSquareAndOriginal() throws Exception {
        SquarePicActivity a = open();
        assertEquals(300, a.bitmap.getWidth());
        assertEquals(200, Color.red(a.bitmap.getPixel(150, 130)), 12);
        assertEquals(30, Color.green(a.bitmap.getPixel(150, 130)), 12);
        boolean square = a.fitToSquare;
        // opened on its own here, the canvas takes the picture's shape (300 x 240); the switch makes it square
        assertEquals(1.25f, (float) a.mainView.getWidth() / a.mainView.getHeight(), 0.02f);
        a.findViewById(R.id.square_switch).performClick();
        assertNotEquals(square, a.fitToSquare);
        EffecterTestSupport.until(() -> !a.mainView.isLayoutRequested());
        assertEquals(a.mainView.getWidth(), a.mainView.getHeight());
    }

    @Test
    public void filterBarTintsThePicture() throws Exception {
        SquarePicActivity a = open();
        a.findViewById(R.id.ly_filter).performClick();
        assertNotNull(find(a.getWindow().getDecorView(), v -> v instanceof SquareUILidowFilterView));
        text(a, "Mono").performClick();
        EffecterTestSupport.until(() -> {
            Bitmap p = a.mainView.processedBitmap;
            return p != null && Color.red(p.getPixel(150, 130)) == Color.green(p.getPixel(150, 130));
        });
        text(a, "Done").performClick();
        assertEquals(null, find(a.getWindow().getDecorView(), v -> v instanceof SquareUILidowFilterView));
    }

    @Test
    public void stickersLocalOnlineAndMore() throws Exception {
        SquarePicActivity a = open();
        a.findViewById(R.id.ly_sticker).performClick();
        SquareViewStickerBarView bar = (SquareViewStickerBarView) find(a.getWindow().getDecorView(), v -> v instanceof SquareViewStickerBarView);
        ViewPager pager = bar.findViewById(R.id.viewpager_1);
        EffecterTestSupport.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        GridView local = (GridView) find(pager, v -> v instanceof GridView);
        local.performItemClick(local.getAdapter().getView(0, null, local), 0, 0);
        EffecterTestSupport.until(() -> a.textStickerView.getStickerCount() == 1);

        RecyclerView tabs = bar.findViewById(R.id.recyclerview_1);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, pager.getCurrentItem());
        EffecterTestSupport.until(() -> text(a, "Download hearts") != null);
        text(a, "Download hearts").performClick();
        EffecterTestSupport.until(() -> pager.getAdapter().getCount() == 3 && pager.getCurrentItem() == 1
                && find(pager.getChildAt(1), v -> v instanceof GridView) != null);

        bar.findViewById(R.id.more_stickers).performClick();
        assertEquals(LibMaterialsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.bg_sure).performClick();
        assertEquals(null, find(a.getWindow().getDecorView(), v -> v instanceof SquareViewStickerBarView));
    }

    @Test
    public void cropToOneOne() throws Exception {
        SquarePicActivity a = open();
        a.findViewById(R.id.ly_crop).performClick();
        CutEditView crop = (CutEditView) find(a.getWindow().getDecorView(), v -> v instanceof CutEditView);
        EffecterTestSupport.until(() -> crop.findViewById(R.id.iv_ok).hasOnClickListeners());
        crop.findViewById(R.id.rb_cut_oneone).performClick();
        crop.findViewById(R.id.iv_ok).performClick();
        EffecterTestSupport.until(() -> a.bitmap.getWidth() != 300);
        assertEquals(a.bitmap.getWidth(), a.bitmap.getHeight(), 1);
        assertEquals(null, find(a.getWindow().getDecorView(), v -> v instanceof CutEditView));
    }

    @Test
    public void adjustReturnsTheAdjustedPicture() throws Exception {
        SquarePicActivity a = open();
        a.findViewById(R.id.ly_adjust).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AdjustActivity.class.getName(), started.getComponent().getClassName());
        AdjustFilterHolder.setFilter(new BrightnessFilter(0.2f));
        Bitmap before = a.mainView.processedBitmap;
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent());
        EffecterTestSupport.until(() -> a.mainView.processedBitmap != null && a.mainView.processedBitmap != before);
        assertTrue(Color.red(a.mainView.processedBitmap.getPixel(5, 5)) > 200);
    }

    @Test
    public void eachBottomButtonOpensItsBar() throws Exception {
        SquarePicActivity a = open();
        Object[][] bars = {{R.id.ly_canvas, SquareScaleView.class}, {R.id.ly_blur, SquareBgGroupView.class},
                {R.id.ly_bg, SquareBgGroupView.class}, {R.id.ly_leak, SquareLeakView.class}, {R.id.ly_edit, SquareEditBarView.class},
                {R.id.ly_frame, SquareOnlineFrameView.class}, {R.id.ly_border, SquareBorderOnlineView.class},
                {R.id.ly_favorite, SquareCommonBarView.class}, {R.id.ly_bgleak, SquareBgLeakView.class},
                {R.id.fl_item_remove, RemoveView.class}, {R.id.fl_tools, LibSquareToolBarBottom.class},
                {R.id.ly_snap, BarrageBarView.class}, {R.id.fl_item_paint, MyDoodleView.class}};
        for (Object[] bar : bars) {
            a.resetPanels();
            a.findViewById((Integer) bar[0]).performClick();
            EffecterTestSupport.until(() -> find(a.getWindow().getDecorView(), v -> ((Class<?>) bar[1]).isInstance(v) && v.isShown()) != null);
        }
        a.resetPanels();
        a.findViewById(R.id.fl_tools).performClick();
        a.findViewById(R.id.fy_enhance).performClick();
        EffecterTestSupport.until(() -> find(a.getWindow().getDecorView(), v -> v instanceof SquareToolEnhanceView) != null);
    }

    @Test
    public void editBarZoomsTurnsAndRestores() throws Exception {
        SquarePicActivity a = open();
        a.findViewById(R.id.ly_edit).performClick();
        ImageViewTouchBase pic = a.mainView.findViewById(R.id.img_pic);
        Matrix start = new Matrix(pic.getImageViewMatrix());
        float scale = pic.getScale();
        a.findViewById(R.id.item_zoom).performClick();
        assertTrue(pic.getScale() > scale);
        a.findViewById(R.id.item_right90).performClick();
        float[] m = new float[9];
        pic.getImageViewMatrix().getValues(m);
        assertEquals(0f, m[Matrix.MSCALE_X], 1e-3f);
        a.findViewById(R.id.item_orignial).performClick();
        assertEquals(start, pic.getImageViewMatrix());
    }

    @Test
    public void shapeBlurResultReplacesThePicture() throws Exception {
        SquarePicActivity a = open();
        a.findViewById(R.id.ly_shape).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SquareShapeBlurActivity.class.getName(), started.getComponent().getClassName());
        Bitmap blurred = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        SwapBitmap.setBitmap(blurred);
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("shape_blur_result", Uri.parse("file:///blur.jpg")));
        assertTrue(a.bitmap == blurred);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        SquarePicActivity a = open();
        a.findViewById(R.id.vTopBack).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.cancel).performClick();
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.vTopBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void snapButtonClosesItsBarAndBackInTheTextLeavesTheEditorRunning() throws Exception {
        SquarePicActivity a = open();
        a.findViewById(R.id.ly_snap).performClick();
        assertNotNull(find(a.snapLayout, v -> v instanceof BarrageBarView));
        a.findViewById(R.id.ly_snap).performClick();
        assertNull(find(a.snapLayout, v -> v instanceof BarrageBarView));
        // back in the snap text field while no snap bar is open
        a.snapEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!a.isFinishing());
    }
}
