package com.bramerel.suit.effecter.ui;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Looper;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.interfaces.EffecterAIItemCallBack;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.multi.CutAsyncSourceLoader;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The effect gallery (home page 0): groups and grids from the server, the error view, a tap. */
@RunWith(RobolectricTestRunner.class)
public class CutListFragmentTest {
    /** Stands in for the home screen, which hosts the gallery and opens the picker on a tap. */
    public static class Host extends FragmentActivity implements EffecterAIItemCallBack {
        public CutRes clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            CutListFragment page = new CutListFragment();
            page.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        }

        @Override
        public void onItemClick(CutRes item) {
            clicked = item;
        }
    }

    @Test
    public void errorViewThenRefreshListsGroupsAndATapDownloadsTheEffect() throws Exception {
        CutCutoutEffectLibData data = CutCutoutEffectLibData.getInstance();
        data.setEffectAiUrl(EffecterTestSupport.downServer() + "effect/list");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View error = host.findViewById(R.id.ly_network_error);
        until(() -> error.getVisibility() == View.VISIBLE);

        String server = EffecterTestSupport.startServer(host);
        data.setEffectAiUrl(server + "effect/list");
        host.findViewById(R.id.click_refresh).performClick();
        ViewPager pager = host.findViewById(R.id.view_pager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(data.getGroupEffects().size(), pager.getAdapter().getCount());
        RecyclerView tabs = host.findViewById(R.id.recyclerview_top);
        assertEquals(pager.getAdapter().getCount(), tabs.getAdapter().getItemCount());

        Shadows.shadowOf(host.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        CutRes first = data.getGroupEffects().get(0).getMaterial().get(0);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        until(() -> host.clicked != null);
        assertEquals(first.getResName(), host.clicked.getResName());
        assertTrue(new File(CutCutoutEffectLibData.DIR + host.getPackageName() + "/cuteffect/"
                + first.getResName() + "_data/config.json").exists());
    }

    @Test
    public void aDownloadThatIsNoZipDoesNotOpenThePicker() throws Exception {
        CutCutoutEffectLibData data = CutCutoutEffectLibData.getInstance();
        String server = EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
        data.setEffectAiUrl(server + "effect/list");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViewPager pager = host.findViewById(R.id.view_pager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        Shadows.shadowOf(host.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CutRes first = data.getGroupEffects().get(0).getMaterial().get(0);
        String dir = CutCutoutEffectLibData.DIR + host.getPackageName() + "/cuteffect/" + first.getResName();
        File config = new File(dir + "_data/config.json");
        config.delete();
        String zipUrl = first.getZipUrl();
        // the served file is the effect's picture, not a zip
        first.setZipUrl(first.getImgUrl());
        try {
            RecyclerView grid = pager.getChildAt(0).findViewById(R.id.recyclerview);
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
            View downloading = host.findViewById(R.id.download_anim);
            // the failed download reports itself with a toast; the animation may have come and gone
            // within one turn of the looper
            until(() -> "Please check your network".equals(ShadowToast.getTextOfLatestToast()));
            assertNotEquals(View.VISIBLE, downloading.getVisibility());
            for (int i = 0; i < 20; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
            assertNull(host.clicked);
            assertFalse(config.exists());
        } finally {
            first.setZipUrl(zipUrl);
        }
    }

    /** A bundled effect is copied on the download thread, which also hears that it is done and unpacks it there. */
    @Test
    public void aBundledEffectReportsItsCopyDoneOnTheDownloadThread() throws Exception {
        File copy = File.createTempFile("effect", ".tmp");
        Thread[] doneOn = new Thread[1];
        Thread download = new Thread(() -> {
            try {
                new CutAsyncSourceLoader().saveToDiskFromAsset(RuntimeEnvironment.getApplication(), "cut/None/data.zip",
                        copy.getPath(), new CutAsyncSourceLoader.SimpleCallback() {
                            @Override
                            public void down() {
                                doneOn[0] = Thread.currentThread();
                            }
                        });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        download.start();
        download.join();
        assertEquals(download, doneOn[0]);
        assertTrue(copy.length() > 0);
    }
}
