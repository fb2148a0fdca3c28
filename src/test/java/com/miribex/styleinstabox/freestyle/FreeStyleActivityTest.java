package com.miribex.styleinstabox.freestyle;

import static com.bramerel.suit.effecter.EffecterTestSupport.startServer;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.ShareActivity;
import com.miribex.styleinstabox.freestyle.free_bg.ViewbgBar;
import com.miribex.styleinstabox.freestyle.sticker_online.LibMaterialSetting;
import com.miribex.styleinstabox.freestyle.sticker_online.LibMaterialsActivity;
import com.miribex.styleinstabox.freestyle.sticker_online.StickerDataRepository;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.GroupRes;
import com.miribex.styleinstabox.freestyle.sticker_online.online.OnlineDownloadView;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.StickerGroupPage;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.StickerPageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The freestyle editor opened from its picker, as the home page opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FreeStyleActivityTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};

    private org.robolectric.android.controller.ActivityController<FreeStyleActivity> controller;

    /** Picks that many photos in FreePhotoSelector and opens the editor it starts. */
    private FreeStyleActivity open(int photos) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(app);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            File f = new File(app.getCacheDir(), "free" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(f));
        }
        FreePhotoSelector picker = Robolectric.buildActivity(FreePhotoSelector.class).setup().get();
        picker.processSelectedUris(uris);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FreeStyleActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(FreeStyleActivity.class, next).setup().visible();
        FreeStyleActivity a = controller.get();
        until(() -> a.findViewById(R.id.title_save).getVisibility() == View.VISIBLE);
        return a;
    }

    private static boolean shows(Bitmap b, int color) {
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4) {
                if (b.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Bitmap result(FreeStyleActivity a) {
        Bitmap[] out = new Bitmap[1];
        a.freeView.getResultBitmap(400, b -> out[0] = b);
        until(() -> out[0] != null);
        return out[0];
    }

    private static void tapHolder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickedPhotosLieOnTheCanvas() throws Exception {
        Bitmap two = result(open(2));
        assertTrue(shows(two, Color.RED) && shows(two, Color.GREEN) && !shows(two, Color.BLUE));
        Bitmap five = result(open(5));
        for (int c : COLORS) {
            assertTrue(shows(five, c));
        }
    }

    @Test
    public void ratioFillsTheAreaOrTakesTheShape() throws Exception {
        FreeStyleActivity a = open(2);
        a.findViewById(R.id.bar_ratio).performClick();
        RecyclerView list = a.scaleView.findViewById(R.id.recycler_view);
        tapHolder(list, 1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.freeView.getLayoutParams();
        assertEquals(a.baseWidth, lp.width);
        assertEquals(a.baseWidth, lp.height);
        tapHolder(list, 0);
        lp = (FrameLayout.LayoutParams) a.freeView.getLayoutParams();
        assertEquals(a.baseWidth, lp.width);
        assertEquals(a.maxHeight, lp.height);
    }

    /** Width over height of the box holding the pixels of that colour. */
    private static float boxAspect(Bitmap b, int color) {
        int left = b.getWidth(), top = b.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return (right - left + 1) / (float) (bottom - top + 1);
    }

    @Test
    public void ratioChangeKeepsThePhotosShape() throws Exception {
        FreeStyleActivity a = open(1);
        float before = boxAspect(result(a), Color.RED);
        a.findViewById(R.id.bar_ratio).performClick();
        tapHolder(a.scaleView.findViewById(R.id.recycler_view), 1);
        assertEquals(before, boxAspect(result(a), Color.RED), 0.05f);
    }

    @Test
    public void stickerMoreOpensTheLibraryWhoseDownloadTheBarShows() throws Exception {
        // a fresh sticker list: the repository is the app's one, and other tests' screens hear it
        java.lang.reflect.Field instance = StickerDataRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // an editor opened and closed before: its sticker bar must not take the applied group
        open(2).findViewById(R.id.bar_sticker).performClick();
        controller.pause().stop().destroy();
        FreeStyleActivity a = open(2);
        a.findViewById(R.id.bar_sticker).performClick();
        ViewPager pager = a.findViewById(R.id.vp_selected_sticker);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        a.findViewById(R.id.ripple_back).performClick();
        Intent libIntent = shadowOf(a).getNextStartedActivity();
        LibMaterialsActivity lib = Robolectric.buildActivity(LibMaterialsActivity.class, libIntent).setup().get();
        ListView groups = find(lib.getWindow().getDecorView());
        assertEquals(4, groups.getAdapter().getCount());
        // a group of the server's list not yet on the device (they follow the two in the assets)
        List<GroupRes> listed = StickerDataRepository.getInstance(lib).getGroups();
        int order = listed.get(2).getState() == 0 ? 2 : 3;
        groups.performItemClick(null, order, order);
        Intent downloadIntent = shadowOf(lib).getNextStartedActivityForResult().intent;
        OnlineDownloadView download = Robolectric.buildActivity(OnlineDownloadView.class, downloadIntent).setup().get();
        download.findViewById(R.id.actionButton).performClick();
        View apply = download.findViewById(R.id.apply);
        until(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();
        assertTrue(download.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
        shadowOf(lib).receiveResult(downloadIntent, Activity.RESULT_OK, shadowOf(download).getResultIntent());
        assertTrue(lib.isFinishing());
        until(() -> pager.getCurrentItem() == order);
        StickerGroupPage page = (StickerGroupPage) ((StickerPageAdapter) pager.getAdapter()).getPages().get(order);
        android.widget.GridView grid = (android.widget.GridView) page.getChildAt(0);
        assertEquals(order == 2 ? 6 : 5, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        until(() -> a.freeView.getStickerCount() == 1);

        lib.findViewById(R.id.tv_setting_materials).performClick();
        LibMaterialSetting setting = Robolectric.buildActivity(LibMaterialSetting.class, shadowOf(lib).getNextStartedActivity()).setup().get();
        ListView states = find(setting.getWindow().getDecorView());
        assertEquals(4, states.getAdapter().getCount());
        assertTrue(((TextView) states.getAdapter().getView(order, null, states)).getText().toString().endsWith("(added)"));
    }

    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void saveWritesAJpegAndOpensTheShareScreen() throws Exception {
        FreeStyleActivity a = open(5);
        a.findViewById(R.id.title_save).performClick();
        Intent[] share = new Intent[1];
        until(() -> (share[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
        File file = new File(Uri.parse(share[0].getStringExtra("uri")).getPath());
        assertTrue(file.getPath(), file.getParent().endsWith("Pictures/SquarePic") && file.getName().endsWith(".jpg"));
        assertNotNull(android.graphics.BitmapFactory.decodeFile(file.getPath()));
    }

    @Test
    public void backClosesTheOpenBarThenTheEditor() throws Exception {
        FreeStyleActivity a = open(2);
        a.findViewById(R.id.bar_filter).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, a.containerLayout.getChildCount());
        assertTrue(!a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    private static View findView(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = findView(((android.view.ViewGroup) v).getChildAt(i), p);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A point of the canvas (view pixels) showing the colour. */
    private static float[] at(FreeStyleActivity a, int color) {
        Bitmap b = result(a);
        float s = a.freeView.getWidth() / (float) b.getWidth();
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                if (b.getPixel(x, y) == color && b.getPixel(x + 2, y + 2) == color) {
                    return new float[]{(x + 2) * s, (y + 2) * s};
                }
            }
        }
        throw new AssertionError("colour not shown");
    }

    /** Taps the first cell of the background bar's page. */
    @SuppressWarnings("unchecked")
    private static void tapBackground(ViewbgBar bar, int index) throws Exception {
        ViewPager pager = bar.findViewById(R.id.viewPager);
        pager.setCurrentItem(index, false);
        java.lang.reflect.Field f = ViewbgBar.class.getDeclaredField("pageViews");
        f.setAccessible(true);
        RecyclerView page = (RecyclerView) ((List<View>) f.get(bar)).get(index);
        until(() -> page.getParent() != null && page.getAdapter() != null);
        page.scrollToPosition(0);
        until(() -> page.findViewHolderForAdapterPosition(0) != null);
        View item = page.findViewHolderForAdapterPosition(0).itemView;
        View icon = item.findViewById(R.id.itemIcon);
        (icon != null ? icon : item).performClick();
    }

    @Test
    public void backgroundsColourGradientImageAndADownloadedGroup() throws Exception {
        FreeStyleActivity a = open(2);
        a.findViewById(R.id.bar_bg).performClick();
        tapBackground(a.bgBar, 0);
        int colour = result(a).getPixel(1, 1);
        tapBackground(a.bgBar, 1);
        int gradient = result(a).getPixel(1, 1);
        tapBackground(a.bgBar, 2);
        int image = result(a).getPixel(1, 1);
        assertTrue(colour != Color.parseColor("#f6e5c2") && gradient != colour && image != gradient);
        // the server's groups join once their list has come: the next editor's bar has them
        File list = new File(a.getFilesDir(), "free_bg_list.json");
        until(list::exists);
        FreeStyleActivity b = open(2);
        b.findViewById(R.id.bar_bg).performClick();
        assertEquals(5, ((ViewPager) b.bgBar.findViewById(R.id.viewPager)).getAdapter().getCount());
        int before = result(b).getPixel(1, 1);
        tapBackground(b.bgBar, 4);
        until(() -> result(b).getPixel(1, 1) != before);
        assertEquals(View.GONE, b.findViewById(R.id.two_level_menu).getVisibility());
    }

    @Test
    public void filterOnAllThenOnTheSelectedPhoto() throws Exception {
        FreeStyleActivity a = open(2);
        a.findViewById(R.id.bar_filter).performClick();
        findView(a.getWindow().getDecorView(), v -> v instanceof TextView && "Mono".contentEquals(((TextView) v).getText())).performClick();
        until(() -> !shows(result(a), Color.RED) && !shows(result(a), Color.GREEN));
        FreeStyleActivity b = open(2);
        float[] green = at(b, Color.GREEN);
        tap(b.freeView, green[0], green[1]);
        b.findViewById(R.id.adjust_filter).performClick();
        findView(b.getWindow().getDecorView(), v -> v instanceof TextView && "Mono".contentEquals(((TextView) v).getText())).performClick();
        until(() -> !shows(result(b), Color.GREEN));
        assertTrue(shows(result(b), Color.RED));
    }

    @Test
    public void flipAndRotateTheSelectedPhoto() throws Exception {
        FreeStyleActivity a = open(2);
        float[] red = at(a, Color.RED);
        tap(a.freeView, red[0], red[1]);
        View adjust = a.findViewById(R.id.layout_toolbar3);
        assertEquals(View.VISIBLE, adjust.getVisibility());
        Bitmap before = result(a);
        a.findViewById(R.id.rotate).performClick();
        Bitmap turned = result(a);
        assertFalse(before.sameAs(turned));
        a.findViewById(R.id.flip).performClick();
        assertFalse(turned.sameAs(result(a)));
        tap(a.freeView, 2, 2);
        assertEquals(View.GONE, adjust.getVisibility());
    }

    @Test
    public void stickersUpToTenAndADownloadedGroup() throws Exception {
        FreeStyleActivity a = open(2);
        a.findViewById(R.id.bar_sticker).performClick();
        ViewPager pager = a.findViewById(R.id.vp_selected_sticker);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(1, false);
        StickerGroupPage page = (StickerGroupPage) ((StickerPageAdapter) pager.getAdapter()).getPages().get(1);
        android.widget.GridView grid = (android.widget.GridView) page.getChildAt(0);
        for (int i = 0; i < 11; i++) {
            grid.performItemClick(null, i % 3, i % 3);
        }
        assertEquals(10, a.freeView.getStickerCount());
        assertEquals(a.getString(R.string.sticker_count_limit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        a.freeView.getSfcView_faces().clearStickers();
        int order = ((StickerPageAdapter) pager.getAdapter()).getPages().size() - 1;
        pager.setCurrentItem(order, false);
        StickerGroupPage online = (StickerGroupPage) ((StickerPageAdapter) pager.getAdapter()).getPages().get(order);
        android.widget.GridView onlineGrid = (android.widget.GridView) online.getChildAt(0);
        if (onlineGrid.getAdapter().getCount() == 0) {
            online.getChildAt(1).performClick();
            until(() -> onlineGrid.getAdapter().getCount() > 0);
        }
        onlineGrid.performItemClick(null, 0, 0);
        assertEquals(1, a.freeView.getStickerCount());
    }

    @Test
    public void textGoesOntoTheCanvas() throws Exception {
        FreeStyleActivity a = open(2);
        a.findViewById(R.id.bar_text).performClick();
        ((android.widget.EditText) a.findViewById(org.obvivex.systext.R.id.systext_input)).setText("Free");
        a.findViewById(org.obvivex.systext.R.id.systext_btn_ok).performClick();
        until(() -> a.freeView.getStickerCount() == 1);
    }
}
