package com.miribex.styleinstabox.freestyle;

import static com.bramerel.suit.effecter.EffecterTestSupport.startServer;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.freestyle.free_bg.BgGradientRes;
import com.miribex.styleinstabox.freestyle.free_bg.BgImageRes;
import com.miribex.styleinstabox.freestyle.free_bg.ViewbgBar;
import com.miribex.styleinstabox.freestyle.sticker_online.OnlineStickerRes;
import com.miribex.styleinstabox.freestyle.sticker_online.ViewStickerBarView;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.StickerGroupPage;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.StickerPageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.filter.gpu.adjust.SaturationFilter;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The freestyle canvas and bars on the editor's own screen layout, wired as FreeStyleActivity
 * wires them (FreeStyleActivityTest opens the editor itself: photos, ratio, more, save, back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FreeViewTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};

    /** The freestyle screen: its layout, the text layer on the canvas's sticker surface. */
    public static class Host extends FragmentActivity {
        FreeView freeView;
        FrameLayout container;
        TextStickerHelper text;
        Bitmap result;
        Uri selectedUri;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lib_free_photo_editor_layout);
            freeView = findViewById(R.id.layout_cover);
            container = findViewById(R.id.activity_root);
            FreeTextStickerView textView = findViewById(R.id.free_text_sticker_view);
            textView.setSurfaceView(freeView.getSfcView_faces());
            text = new TextStickerHelper(findViewById(R.id.layout_sticker_text), textView);
            freeView.setViewFreePhotoEditorBarOnClickListener(new FreeView.OnFreePhotoEditorBarClickListener() {
                @Override
                public void onPhotoSelected(Bitmap bitmap, Uri uri) {
                    selectedUri = uri;
                }

                @Override
                public void onPhotoDeselected() {
                    selectedUri = null;
                }
            });
        }

        Bitmap result() {
            result = null;
            freeView.getResultBitmap(400, b -> result = b);
            until(() -> result != null);
            return result;
        }
    }

    private Host open(int photos) {
        startServer(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        host.freeView.setCropSize(600);
        List<Bitmap> bitmaps = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            bitmaps.add(b);
            uris.add(Uri.parse("file:///photo" + i + ".jpg"));
        }
        host.freeView.setViewSize(host.freeView.getWidth(), host.freeView.getHeight());
        host.freeView.setBitmapList(bitmaps, uris);
        host.freeView.setBackgroundColor(Color.parseColor("#f6e5c2"));
        return host;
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

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tapHolder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View icon = item.findViewById(R.id.itemIcon);
        (icon != null ? icon : item).performClick();
    }

    /** The background bar wired as FreeStyleActivity.showBgBar does. */
    private ViewbgBar bgBar(Host host, List<String> events) {
        ViewbgBar bar = new ViewbgBar(host, null);
        host.container.removeAllViews();
        host.container.addView(bar);
        bar.setBgOnClickListener(new ViewbgBar.BgClickListener() {
            @Override
            public void onForward() {
                host.container.removeView(bar);
            }

            @Override
            public void onBack() {
                host.container.removeView(bar);
            }

            @Override
            public void onBgSelected(WBRes resource, String name) {
                if (resource instanceof WBColorRes) {
                    host.freeView.setBackgroundColor(((WBColorRes) resource).getColor());
                } else if (resource instanceof BgGradientRes) {
                    host.freeView.setViewGradientBackground(((BgGradientRes) resource).getGradient());
                } else if (resource instanceof BgImageRes) {
                    host.freeView.setBackground(1, (BgImageRes) resource);
                }
                events.add("selected");
            }

            @Override
            public void onDownloadStarted() {
                events.add("started");
            }

            @Override
            public void onDownloadFinished() {
                events.add("finished");
            }
        });
        return bar;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView page(ViewbgBar bar, int index) throws Exception {
        ViewPager pager = bar.findViewById(R.id.viewPager);
        pager.setCurrentItem(index, false);
        java.lang.reflect.Field f = ViewbgBar.class.getDeclaredField("pageViews");
        f.setAccessible(true);
        RecyclerView page = (RecyclerView) ((List<View>) f.get(bar)).get(index);
        until(() -> page.getParent() != null && page.getAdapter() != null);
        return page;
    }

    @Test
    public void backgroundsColourGradientImageAndADownloadedGroup() throws Exception {
        Host host = open(2);
        List<String> events = new ArrayList<>();
        ViewbgBar bar = bgBar(host, events);
        tapHolder(page(bar, 0), 1);
        assertEquals(Color.BLACK, host.result().getPixel(1, 1));
        tapHolder(page(bar, 1), 0);
        int top = host.result().getPixel(200, 1);
        assertEquals(0xff, Color.red(top));
        tapHolder(page(bar, 2), 0);
        int image = host.result().getPixel(1, 1);
        assertFalse(image == Color.BLACK || image == top);
        // the server's groups join once their list has come
        File list = new File(host.getFilesDir(), "free_bg_list.json");
        until(list::exists);
        bar = bgBar(host, events);
        ViewPager pager = bar.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        events.clear();
        tapHolder(page(bar, 4), 0);
        until(() -> events.contains("selected"));
        assertEquals("started", events.get(0));
        assertTrue(events.contains("finished"));
        int online = host.result().getPixel(1, 1);
        assertFalse(online == image);
    }

    @Test
    public void filterOnTheSelectedPhotoThenOnAll() {
        Host host = open(2);
        FilterRes gray = new FilterRes();
        gray.setFilter(new SaturationFilter(0f));
        host.freeView.setFilterAll(gray);
        Bitmap all = host.result();
        assertFalse(shows(all, Color.RED) || shows(all, Color.GREEN));
        host = open(2);
        float[] at = find(host, Color.GREEN);
        tap(host.freeView, at[0], at[1]);
        assertEquals(Uri.parse("file:///photo1.jpg"), host.selectedUri);
        host.freeView.setFilter(gray);
        Bitmap one = host.result();
        assertTrue(shows(one, Color.RED));
        assertFalse(shows(one, Color.GREEN));
    }

    /** A point of the canvas (view pixels) showing the colour. */
    private static float[] find(Host host, int color) {
        Bitmap b = host.result();
        float s = host.freeView.getWidth() / (float) b.getWidth();
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                if (b.getPixel(x, y) == color && b.getPixel(x + 2, y + 2) == color) {
                    return new float[]{(x + 2) * s, (y + 2) * s};
                }
            }
        }
        throw new AssertionError("colour not shown");
    }

    @Test
    public void flipAndRotateTheSelectedPhoto() {
        Host host = open(2);
        float[] at = find(host, Color.RED);
        tap(host.freeView, at[0], at[1]);
        assertNotNull(host.selectedUri);
        Bitmap before = host.result();
        host.freeView.rotateImage(0.0f);
        Bitmap turned = host.result();
        assertFalse(before.sameAs(turned));
        host.freeView.flipImage(0.0f);
        assertFalse(turned.sameAs(host.result()));
        tap(host.freeView, 2, 2);
        assertEquals(null, host.selectedUri);
    }

    @Test
    public void stickersFromTheBarAndADownloadedGroup() {
        Host host = open(2);
        ViewStickerBarView bar = new ViewStickerBarView(host);
        host.container.addView(bar);
        bar.setOnStickerItemClickListener(new ViewStickerBarView.StickerItemClickListener() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onStickerSelected(WBRes sticker, int groupIndex, String folderName) {
                ((OnlineStickerRes) sticker).loadImageBitmap(host, new WBImageRes.OnImageLoadListener() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        if (host.freeView.getStickerCount() < 10) {
                            host.freeView.addSticker(bitmap, folderName);
                        }
                    }

                    @Override
                    public void onImageLoadFailed() {
                    }
                });
            }

            @Override
            public void onCloseClicked() {
            }

            @Override
            public void onBackClicked() {
            }
        });
        ViewPager pager = bar.findViewById(R.id.vp_selected_sticker);
        // the server's two groups follow the two in the assets
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(1, false);
        StickerGroupPage page = (StickerGroupPage) ((StickerPageAdapter) pager.getAdapter()).getPages().get(1);
        GridView grid = (GridView) page.getChildAt(0);
        for (int i = 0; i < 11; i++) {
            grid.performItemClick(null, i % 3, i % 3);
        }
        assertEquals(10, host.freeView.getStickerCount());
        host.freeView.getSfcView_faces().clearStickers();
        pager.setCurrentItem(2, false);
        StickerGroupPage online = (StickerGroupPage) ((StickerPageAdapter) pager.getAdapter()).getPages().get(2);
        GridView onlineGrid = (GridView) online.getChildAt(0);
        assertEquals(0, onlineGrid.getAdapter().getCount());
        online.getChildAt(1).performClick();
        until(() -> onlineGrid.getAdapter().getCount() == 6);
        onlineGrid.performItemClick(null, 0, 0);
        assertEquals(1, host.freeView.getStickerCount());
    }

    @Test
    public void textGoesOntoTheCanvas() {
        Host host = open(2);
        host.text.show();
        ((EditText) host.findViewById(org.obvivex.systext.R.id.systext_input)).setText("Free");
        host.findViewById(org.obvivex.systext.R.id.systext_btn_ok).performClick();
        until(() -> host.freeView.getStickerCount() == 1);
    }
}
