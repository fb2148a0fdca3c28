package com.bramerel.suit.collage.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.startServer;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.CollageViewAdjustBar;
import com.bramerel.suit.collage.widget.frame.FrameResRepository;
import com.bramerel.suit.collage.widget.material.LibMaterialsActivity;
import com.bramerel.suit.collage.widget.sticker_online.StickerManager;
import com.bramerel.suit.collage.widget.sticker_online.StickerStorage;
import com.bramerel.suit.collage.widget.sticker_online.online.CollageOnlineStickerDownloadView;
import com.miribex.styleinstabox.activity.CollageAddPhotoSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The collage editor's jobs, started as the home page starts it (a Parcelable "uris" list), each
 * driven through the screen's own bars and buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CollagePicActivityTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, 0xFF804000, 0xFF008080, 0xFF800080};
    private CollagePicActivity activity;
    private Bitmap shared;

    /** The collage editor that hands the exported picture to the test, as a host subclass does. */
    public static class Host extends CollagePicActivity {
        Bitmap exported;

        @Override
        public void onShareReady(Bitmap bitmap) {
            exported = bitmap;
        }
    }

    @Before
    public void server() {
        startServer(RuntimeEnvironment.getApplication());
    }

    private static Uri photo(int index) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(COLORS[index]);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage" + index + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(f);
    }

    private static ArrayList<Uri> photos(int from, int count) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = from; i < from + count; i++) uris.add(photo(i));
        return uris;
    }

    private CollagePicActivity open(int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class);
        intent.putParcelableArrayListExtra("uris", photos(0, count));
        activity = Robolectric.buildActivity(Host.class, intent).setup().get();
        until(() -> activity.bitmaps != null && activity.topBar.getVisibility() == View.VISIBLE);
        layout();
        return activity;
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View d = activity.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
        d.layout(0, 0, d.getWidth(), d.getHeight());
    }

    private Bitmap collage() {
        layout();
        View v = activity.collageView;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Set<Integer> photoColors(Bitmap b) {
        Set<Integer> found = new HashSet<>();
        for (int y = 0; y < b.getHeight(); y += 5)
            for (int x = 0; x < b.getWidth(); x += 5)
                for (int c : COLORS) if (b.getPixel(x, y) == c) found.add(c);
        return found;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        layout();
    }

    /** Clicks item i of a list inside the view (laid out first). */
    private void clickItem(View root, int listId, int i) {
        layout();
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(i);
        layout();
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        View icon = item.findViewById(R.id.content_img);
        (icon != null ? icon : item).performClick();
        layout();
    }

    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void photosAreLaidOutByTheFirstTemplate() throws Exception {
        for (int n : new int[]{1, 3, 9}) {
            open(n);
            assertEquals(n, photoColors(collage()).size());
        }
    }

    /** Width of the background run from (x, y) stepping by (dx, dy) up to the first photo pixel. */
    private static int border(Bitmap b, int x, int y, int dx, int dy) {
        int n = 0;
        for (; b.getPixel(x, y) == Color.WHITE; x += dx, y += dy) n++;
        return n;
    }

    @Test
    public void outerBorderIsEvenOnEachSide() throws Exception {
        open(2);
        Bitmap b = collage();
        int w = b.getWidth(), h = b.getHeight();
        assertEquals(border(b, 0, h / 2, 1, 0), border(b, w - 1, h / 2, -1, 0));
        assertEquals(border(b, w / 4, 0, 0, 1), border(b, w / 4, h - 1, 0, -1));
        assertEquals(border(b, w * 3 / 4, 0, 0, 1), border(b, w * 3 / 4, h - 1, 0, -1));
    }

    @Test
    public void templateChangeAndShadow() throws Exception {
        open(3);
        click(R.id.ly_template);
        Bitmap before = collage();
        activity.templateBar.onItemClick(null, null, 2, 2);
        Bitmap three = collage();
        assertFalse(before.sameAs(three));
        assertEquals(3, photoColors(three).size());
        activity.templateBar.findViewById(R.id.rl_shadow).performClick();
        assertTrue(activity.shadowEnabled);
        assertFalse(three.sameAs(collage()));
    }

    @Test
    public void adjustBorderInnerCornerRotation() throws Exception {
        open(2);
        click(R.id.ly_adjust);
        CollageViewAdjustBar bar = (CollageViewAdjustBar) ((ViewGroup) activity.findViewById(R.id.secondary_menu)).getChildAt(0);
        ViewGroup rows = bar;
        int w = activity.collageView.getWidth();
        ((SeekBar) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).setProgress(20);
        assertEquals(Color.WHITE, collage().getPixel(30, w / 2));
        ((SeekBar) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).setProgress(30);
        assertEquals(Color.WHITE, collage().getPixel(w / 2, w / 2));
        ((SeekBar) ((ViewGroup) rows.getChildAt(2)).getChildAt(1)).setProgress(30);
        assertEquals(Color.WHITE, collage().getPixel(42, 42));
        ((SeekBar) ((ViewGroup) rows.getChildAt(3)).getChildAt(1)).setProgress(16);
        assertEquals(0, activity.collageView.getRotaitonDegree());
        ((SeekBar) ((ViewGroup) rows.getChildAt(3)).getChildAt(1)).setProgress(25);
        assertEquals(10, activity.collageView.getRotaitonDegree());
    }

    @Test
    public void backgrounds() throws Exception {
        open(2);
        click(R.id.ly_adjust);
        ((SeekBar) ((ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.secondary_menu)).getChildAt(0)).getChildAt(0)).getChildAt(1)).setProgress(20);
        click(R.id.common_ok);
        click(R.id.ly_bg);
        View panel = activity.bgGroupView;
        clickItem(panel, R.id.ry_group, 3);
        assertEquals(Color.BLACK, collage().getPixel(5, 5));
        clickItem(panel, R.id.ry_group, 2);
        assertEquals(Color.WHITE, collage().getPixel(5, 5));
        clickItem(panel, R.id.ry_group, 4);
        clickItem(panel, R.id.ry_content, 0);
        int gradient = collage().getPixel(5, 5);
        assertNotEquals(Color.WHITE, gradient);
        ((SeekBar) panel.findViewById(R.id.seekBar)).setProgress(90);
        assertNotEquals(gradient, collage().getPixel(5, 5));
        clickItem(panel, R.id.ry_group, 5);
        clickItem(panel, R.id.ry_content, 1);
        assertEquals(Color.rgb(220, 205, 170), collage().getPixel(5, 5));
        clickItem(panel, R.id.ry_group, 0);
        assertEquals(Color.RED, Color.rgb(Color.red(collage().getPixel(5, 5)) > 200 ? 255 : 0, 0, 0));
        clickItem(panel, R.id.ry_group, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(2)));
        until(() -> Color.blue(collage().getPixel(5, 5)) > 200);
    }

    @Test
    public void textIsAddedOnTheCollage() throws Exception {
        open(1);
        Bitmap before = collage();
        click(R.id.ly_label);
        assertTrue(activity.instaTextView.isEditing());
        ((EditText) activity.findViewById(org.obvivex.systext.R.id.instatextview_edit)).setText("Hello");
        activity.findViewById(org.obvivex.systext.R.id.instatextview_done).performClick();
        assertFalse(activity.instaTextView.isEditing());
        assertFalse(before.sameAs(collage()));
    }

    @Test
    public void framesLocalOnlineAdjustNoneAndCompare() throws Exception {
        open(2);
        click(R.id.ly_frame);
        until(() -> FrameResRepository.getInstance(activity).getFrameResList().size() > 1);
        layout();
        View panel = activity.onlineFrameView;
        RecyclerView pages = panel.findViewById(R.id.ry_content);
        ViewGroup page = (ViewGroup) pages.findViewHolderForAdapterPosition(0).itemView;
        page.getChildAt(1).performClick();
        assertEquals(Color.rgb(200, 160, 90), collage().getPixel(activity.collageView.getWidth() / 2, 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_contract).getVisibility());
        touch(activity.findViewById(R.id.iv_contract), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(Color.WHITE, collage().getPixel(activity.collageView.getWidth() / 2, 2));
        touch(activity.findViewById(R.id.iv_contract), MotionEvent.ACTION_UP, 1, 1);
        ((SeekBar) panel.findViewById(R.id.seek_size)).setProgress(60);
        assertEquals(Color.rgb(200, 160, 90), collage().getPixel(activity.collageView.getWidth() / 2, 36));
        ((SeekBar) panel.findViewById(R.id.seek_alpha)).setProgress(0);
        assertEquals(Color.WHITE, collage().getPixel(activity.collageView.getWidth() / 2, 2));
        ((SeekBar) panel.findViewById(R.id.seek_alpha)).setProgress(100);
        ((SeekBar) panel.findViewById(R.id.seek_hue)).setProgress(0);
        assertNotEquals(Color.rgb(200, 160, 90), collage().getPixel(activity.collageView.getWidth() / 2, 2));
        panel.findViewById(R.id.iv_none).performClick();
        assertEquals(Color.WHITE, collage().getPixel(activity.collageView.getWidth() / 2, 2));
        // the server's first group: downloaded, then its first frame applied
        pages.scrollToPosition(1);
        layout();
        ViewGroup online = (ViewGroup) pages.findViewHolderForAdapterPosition(1).itemView;
        online.getChildAt(1).performClick();
        until(() -> new File(activity.getExternalFilesDir(null), "frame/frame_gold/02/r-b.png").exists() && activity.downloading == false);
        layout();
        ((ViewGroup) pages.findViewHolderForAdapterPosition(1).itemView).getChildAt(1).performClick();
        assertEquals(Color.rgb(230, 190, 40), collage().getPixel(activity.collageView.getWidth() / 2, 2));
    }

    @Test
    public void stickersUpToTenMoreAndDownload() throws Exception {
        open(1);
        click(R.id.ly_sticker);
        // the list is set before its update is posted: wait for the pages the update builds
        until(() -> StickerManager.getInstance(activity).getStickerGroups().size() > 1
                && ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager_1)).getAdapter() != null);
        layout();
        android.widget.GridView grid = (android.widget.GridView) ((ViewGroup) ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager_1)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < 11; i++) {
            grid.performItemClick(grid.getChildAt(0), 0, 0);
        }
        assertEquals(10, activity.collageView.getStickerCount());
        assertEquals(activity.getString(R.string.max_sticker_add_toast), ShadowToast.getTextOfLatestToast());
        click(R.id.more_stickers);
        assertEquals(LibMaterialsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the "fruit" group of the server: its download screen gets and unpacks the zip
        int order = StickerManager.getInstance(activity).getGroupList().size() - 1;
        Intent intent = new Intent(activity, CollageOnlineStickerDownloadView.class).putExtra("group_order", order);
        CollageOnlineStickerDownloadView download = Robolectric.buildActivity(CollageOnlineStickerDownloadView.class, intent).setup().get();
        download.findViewById(R.id.download).performClick();
        File dir = new File(StickerStorage.getStickerPath(activity), "collage_fruit");
        until(() -> StickerManager.getInstance(activity).getGroupList().get(order).getColumns() == 2);
        assertEquals(4, dir.list().length);
        assertEquals(4, StickerManager.getInstance(activity).getGroupList().get(order).getResList().size());
    }

    @Test
    public void ratio() throws Exception {
        open(2);
        click(R.id.ly_common);
        RecyclerView list = activity.findViewById(R.id.scale_list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        layout();
        assertEquals(3f / 4f, activity.collageView.getWidth() / (float) activity.collageView.getHeight(), 0.01f);
    }

    @Test
    public void backClosesTheRatioPanel() throws Exception {
        open(2);
        click(R.id.ly_common);
        Object shown = ShadowAlertDialog.getLatestDialog();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame("no exit dialog", shown, ShadowAlertDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.menuparent).getVisibility());
    }

    @Test
    public void snapText() throws Exception {
        open(1);
        click(R.id.ly_snap);
        EditText edit = activity.findViewById(R.id.edit_tag_text);
        edit.setText("Snap!");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        layout();
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        activity.collageView.getDragSnapView().drawOnCanvas(new Canvas(b));
        assertNotEquals(0, b.getPixel(100, b.getHeight() / 3 + 4));
    }

    @Test
    public void tappingATagWhileTheTagBarIsOpenKeepsTheBar() throws Exception {
        open(1);
        click(R.id.ly_snap);
        // a tap on a tag opens the tag editor on it
        activity.openTagEditor();
        assertNotNull(activity.tagBarView);
        EditText edit = activity.findViewById(R.id.edit_tag_text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(activity.tagBarView);
        assertFalse(activity.panelOpen);
    }

    @Test
    public void filterOnAllPhotosWithIntensity() throws Exception {
        open(2);
        click(R.id.ly_filter);
        clickItem(activity.filtersBar, R.id.filters_content, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.p_filter_seekbar).getVisibility());
        until(() -> !activity.filterBusy);
        int grey = collage().getPixel(activity.collageView.getWidth() / 4, activity.collageView.getHeight() / 2);
        assertNotEquals(Color.WHITE, grey);
        assertEquals(Color.red(grey), Color.green(grey));
        activity.filterSeekBar.setProgress(0);
        shadowOf(activity.filterSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.filterSeekBar);
        until(() -> !activity.filterBusy);
        assertEquals(Color.RED, collage().getPixel(activity.collageView.getWidth() / 4, activity.collageView.getHeight() / 2));
    }

    @Test
    public void barFilterAfterAClosedPhotoFilterCoversAllPhotos() throws Exception {
        open(2);
        View v = activity.collageView;
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 4f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 4f, v.getHeight() / 2f);
        layout();
        click(R.id.item_filter);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(R.id.ly_filter);
        clickItem(activity.filtersBar, R.id.filters_content, 0);
        until(() -> !activity.filterBusy);
        int right = collage().getPixel(v.getWidth() * 3 / 4, v.getHeight() / 2);
        assertNotEquals(Color.GREEN, right);
        assertEquals(Color.red(right), Color.green(right));
    }

    @Test
    public void addPhotos() throws Exception {
        open(3);
        click(R.id.ly_add);
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CollageAddPhotoSelector.class.getName(), add.getComponent().getClassName());
        assertEquals(17, add.getIntExtra("add_size", 0));
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("uris", photos(3, 2)));
        until(() -> activity.bitmaps.size() == 5);
        until(() -> photoColors(collage()).size() == 5);
    }

    @Test
    public void swapTwoPhotosByDragging() throws Exception {
        open(2);
        View v = activity.collageView;
        int w = v.getWidth(), h = v.getHeight();
        touch(v, MotionEvent.ACTION_DOWN, w / 4f, h / 2f);
        touch(v, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtmessage).getVisibility());
        touch(v, MotionEvent.ACTION_UP, w * 3 / 4f, h / 2f);
        assertEquals(Color.GREEN, activity.bitmaps.get(0).getPixel(5, 5));
        assertEquals(Color.GREEN, collage().getPixel(w / 4, h / 2));
    }

    @Test
    public void singlePhotoBar() throws Exception {
        open(2);
        activity.bitmaps.get(0).setPixel(0, 0, Color.BLACK);
        View v = activity.collageView;
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 4f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 4f, v.getHeight() / 2f);
        layout();
        assertTrue(activity.photoEditorShown);
        click(R.id.item_mirror);
        assertEquals(Color.BLACK, activity.bitmaps.get(0).getPixel(299, 0));
        click(R.id.item_updown);
        assertEquals(Color.BLACK, activity.bitmaps.get(0).getPixel(299, 239));
        click(R.id.item_rotate_right);
        assertEquals(240, activity.bitmaps.get(0).getWidth());
        click(R.id.item_filter);
        clickItem(activity.filtersBar, R.id.filters_content, 0);
        until(() -> !activity.filterBusy);
        int left = collage().getPixel(v.getWidth() / 4, v.getHeight() / 2);
        assertEquals(Color.red(left), Color.green(left));
        assertEquals(Color.GREEN, collage().getPixel(v.getWidth() * 3 / 4, v.getHeight() / 2));
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() * 3 / 4f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() * 3 / 4f, v.getHeight() / 2f);
        layout();
        click(R.id.item_delete);
        assertEquals(1, activity.bitmaps.size());
    }

    @Test
    public void saveExportsTheCollage() throws Exception {
        open(3);
        activity.collageView.addSticker(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "s");
        ((ViewGroup) activity.topBar).getChildAt(1).performClick();
        until(() -> ((Host) activity).exported != null);
        Bitmap out = ((Host) activity).exported;
        assertEquals(com.bramerel.suit.collage.util.SizeHelper.getSaveSize(activity), Math.max(out.getWidth(), out.getHeight()));
        assertEquals(3, photoColors(out).size());
    }

    @Test
    public void backAsksFirst() throws Exception {
        open(1);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
