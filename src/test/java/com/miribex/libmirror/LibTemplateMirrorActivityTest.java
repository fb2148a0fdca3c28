package com.miribex.libmirror;

import static com.bramerel.suit.effecter.EffecterTestSupport.startServer;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.miribex.libmirror.view.MirrorView;
import com.miribex.libmirror.widget.MirrorBorderBarView;
import com.miribex.libmirror.widget.ToolsView;
import com.miribex.libmirror.widget.adapter.TPhotoComposeInfo;
import com.miribex.libsticker.StickerLibChooseView;

import org.cyvirix.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The mirror editor's jobs, on the base screen started as Mirror2Activity is (a picture's address
 * in "uri"), each driven through its bottom bar and tool bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class LibTemplateMirrorActivityTest {

    /** The base screen with the share result kept, as Mirror2Activity's onShareImpl receives it. */
    public static class Host extends LibTemplateMirrorActivity {
        Bitmap shared;

        @Override
        protected void onShareImpl(Bitmap bitmap) {
            shared = bitmap;
        }
    }

    private Host activity;
    private MirrorView mirror;

    /** Four quadrants: red, green / blue, yellow. */
    private Uri picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint p = new Paint();
        for (int i = 0; i < 4; i++) {
            p.setColor(colors[i]);
            c.drawRect(i % 2 * 150, i / 2 * 120, i % 2 * 150 + 150, i / 2 * 120 + 120, p);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mirror.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private void open() throws Exception {
        startServer(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class);
        intent.putExtra("uri", picture().toString());
        activity = Robolectric.buildActivity(Host.class, intent).setup().get();
        mirror = activity.findViewById(R.id.size);
        until(() -> mirror.getVisibility() == View.VISIBLE);
    }

    private ViewGroup bar() {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        return (ViewGroup) toolbar.getChildAt(toolbar.getChildCount() - 1);
    }

    private static void tapItem(AdapterView<?> list, int pos) {
        list.getOnItemClickListener().onItemClick(list, null, pos, pos);
    }

    private static int px(Bitmap b, float x, float y) {
        return b.getPixel((int) (x * (b.getWidth() - 1)), (int) (y * (b.getHeight() - 1)));
    }

    /** Taps the template named so in the open 2D or 3D bar. */
    private void template(String name) {
        AdapterView<?> list = bar().findViewById(R.id.horizontalListView22);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TPhotoComposeInfo) list.getAdapter().getItem(i)).getName())) {
                tapItem(list, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void templates2dMirrorThePicture() throws Exception {
        open();
        template("g2_2");
        Bitmap out = mirror.getOutputImage(400);
        assertEquals(px(out, 0.05f, 0.25f), px(out, 0.95f, 0.25f));
        assertEquals(Color.RED, px(out, 0.05f, 0.25f));
        template("g2_1");
        out = mirror.getOutputImage(400);
        assertEquals(MirrorView.LayoutType.TOPBOTTOM, mirror.getLayoutType());
        assertEquals(px(out, 0.05f, 0.05f), px(out, 0.05f, 0.95f));
        template("g4_1");
        out = mirror.getOutputImage(400);
        assertEquals(px(out, 0.05f, 0.05f), px(out, 0.95f, 0.95f));
    }

    @Test
    public void sixRightLeftIsTheMirrorOfSixLeftRight() throws Exception {
        open();
        template("g6_1_1");
        Bitmap leftRight = mirror.getOutputImage(400);
        template("g6_1_2");
        Bitmap rightLeft = mirror.getOutputImage(400);
        for (float x : new float[]{0.05f, 0.2f, 0.3f, 0.45f}) {
            for (float y : new float[]{0.1f, 0.3f, 0.4f, 0.6f, 0.7f, 0.9f}) {
                assertEquals(px(leftRight, 1 - x, y), px(rightLeft, x, y));
            }
        }
    }

    @Test
    public void templates3dShowTheMirrorInTheShape() throws Exception {
        open();
        activity.findViewById(R.id.bottom_template3d).performClick();
        template("3d_heart");
        assertEquals(MirrorView.LayoutType.THREE_HEART, mirror.getLayoutType());
        Bitmap out = mirror.getOutputImage(400);
        assertEquals(Color.RED, px(out, 0.05f, 0.1f));
        assertEquals(Color.GREEN, px(out, 0.3f, 0.3f));
    }

    @Test
    public void moveAndZoomShiftThePicture() throws Exception {
        open();
        activity.findViewById(R.id.bottom_move).performClick();
        ToolsView tools = bar().findViewById(R.id.tool_bar);
        Bitmap before = mirror.getOutputImage(200);
        tools.findViewById(R.id.img_item5).performClick();
        tools.findViewById(R.id.img_item1).performClick();
        assertTrue(!before.sameAs(mirror.getOutputImage(200)));
    }

    @Test
    public void labelAddsTextOnThePicture() throws Exception {
        open();
        activity.findViewById(R.id.bottom_label).performClick();
        ViewGroup text = activity.findViewById(R.id.insta_text_view);
        EditText edit = findEdit(text);
        edit.setText("Hello");
        ViewGroup box = (ViewGroup) edit.getParent();
        ((Button) box.getChildAt(1)).performClick();
        assertEquals(1, mirror.getStickerCanvasView().getStickersCount());
    }

    private static EditText findEdit(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof EditText) {
                return (EditText) v;
            }
            if (v instanceof ViewGroup && findEdit((ViewGroup) v) != null) {
                return findEdit((ViewGroup) v);
            }
        }
        return null;
    }

    @Test
    public void bordersLocalAndDownloaded() throws Exception {
        open();
        activity.findViewById(R.id.bottom_border).performClick();
        AdapterView<?> list = bar().findViewById(R.id.horizontalListView22);
        int plain = px(mirror.getOutputImage(200), 0, 0);
        tapItem(list, 3);
        int local = px(mirror.getOutputImage(200), 0, 0);
        assertNotEquals(plain, local);
        File before = new File(activity.getCacheDir(), "border");
        tapItem(list, 21);
        until(() -> before.list() != null && before.list().length == 1);
        tapItem(list, 21);
        int online = px(mirror.getOutputImage(200), 0, 0);
        assertNotEquals(local, online);
        assertTrue(MirrorBorderBarView.getMaterialUrlBase(1).startsWith(activity.getString(
                com.miribex.styleinstabox.R.string.server_url)));
    }

    @Test
    public void filterChangesThePicture() throws Exception {
        open();
        activity.findViewById(R.id.bottom_filter).performClick();
        Bitmap before = mirror.getOutputImage(200);
        AdapterView<?> list = bar().findViewById(R.id.horizontalListView2);
        tapItem(list, 3);
        assertTrue(!before.sameAs(mirror.getOutputImage(200)));
    }

    @Test
    public void ratiosSizeThePicture() throws Exception {
        open();
        activity.findViewById(R.id.bottom_ratio).performClick();
        int[][] ratios = {{R.id.bottom_ratio_11, 1, 1}, {R.id.bottom_ratio_43, 4, 3}, {R.id.bottom_ratio_34, 3, 4},
                {R.id.bottom_ratio_169, 16, 9}, {R.id.bottom_ratio_916, 9, 16}};
        for (int[] r : ratios) {
            bar().findViewById(r[0]).performClick();
            ViewGroup.LayoutParams lp = mirror.getLayoutParams();
            assertEquals((float) r[1] / r[2], (float) lp.width / lp.height, 0.01f);
        }
    }

    @Test
    public void ratioButtonClosesItsBar() throws Exception {
        open();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        activity.findViewById(R.id.bottom_ratio).performClick();
        assertEquals(1, toolbar.getChildCount());
        activity.findViewById(R.id.bottom_ratio).performClick();
        assertEquals(0, toolbar.getChildCount());
    }

    @Test
    public void anUnreadablePictureLeavesNoProgressDialog() throws Exception {
        startServer(RuntimeEnvironment.getApplication());
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class);
        intent.putExtra("uri", Uri.fromFile(missing).toString());
        activity = Robolectric.buildActivity(Host.class, intent).setup().get();
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("process") == null);
    }

    @Test
    public void stickerFromTheChooser() throws Exception {
        open();
        activity.findViewById(R.id.bottom_sticker).performClick();
        ViewGroup root = activity.findViewById(R.id.template_mirror_layout);
        StickerLibChooseView chooser = (StickerLibChooseView) root.getChildAt(root.getChildCount() - 1);
        ViewPager pager = chooser.findViewById(R.id.pager);
        until(() -> pager.getChildCount() > 0);
        GridView grid = (GridView) pager.getChildAt(0);
        tapItem(grid, 2);
        assertEquals(1, mirror.getStickerCanvasView().getStickersCount());
        assertEquals(-1, root.indexOfChild(chooser));
    }

    @Test
    public void shareGivesThePictureWithItsText() throws Exception {
        open();
        activity.findViewById(R.id.bottom_ratio).performClick();
        bar().findViewById(R.id.bottom_ratio_34).performClick();
        activity.findViewById(R.id.button_share).performClick();
        until(() -> activity.shared != null);
        assertEquals(960, activity.shared.getWidth());
        assertEquals(1280, activity.shared.getHeight(), 1);
    }

    @Test
    public void backAsksFirst() throws Exception {
        open();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(1, toolbar.getChildCount());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, toolbar.getChildCount());
        assertEquals(progress, ShadowAlertDialog.getLatestAlertDialog());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(progress, dialog);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(activity::isFinishing);
    }
}
