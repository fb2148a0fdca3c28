package com.miribex.styleinstabox;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.effecter.ui.CutListFragment;
import com.miribex.styleinstabox.activity.SplashActivity;
import com.miribex.styleinstabox.activity.home.HomeActivity;
import com.miribex.styleinstabox.activity.home.XTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The start command (README): runs the program under Robolectric, which stands in for the device,
 * with the local server up: the splash, 2 s later the home on its editors page with the first-run
 * privacy dialog, the gallery page, an effect to the cut-out picker, and each editor the home
 * opens (with pictures made here). Writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    private final File dir = new File("target/screens");

    private void snap(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }

    private void snap(Activity activity, String name) throws Exception {
        snap(activity.getWindow().getDecorView(), name);
    }

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        snap(splash, "1-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        View gallery = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CutListFragment).findFirst().get().getView();
        ViewPager groups = gallery.findViewById(R.id.view_pager);
        until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        snap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2-home-privacy");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
        snap(home, "3-home-editors");

        ((XTabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        snap(home, "4-home-gallery");

        // Each way on from the home: an effect to the cut-out picker, then each editor entry.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView grid = groups.getChildAt(0).findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        snap(next(home), "5-cut-picker");

        ((XTabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(EffecterTestSupport.photo(home, "start1", true));
        photos.add(EffecterTestSupport.photo(home, "start2", false));
        home.findViewById(R.id.home_square).performClick();
        Intent pick = shadowOf(home).peekNextStartedActivity();
        snap(next(home), "6-picker");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("uris", new ArrayList<>(photos.subList(0, 1))));
        snap(next(home), "7-square");
        home.findViewById(R.id.home_collage).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("uris", photos));
        snap(next(home), "8-collage");
        home.findViewById(R.id.home_freestyle).performClick();
        snap(next(home), "9-freestyle-picker");
        home.findViewById(R.id.home_cartoon).performClick();
        snap(next(home), "10-ai-box");
    }

    /** Starts the screen the given one asked for, and lets it settle. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next;
    }
}
