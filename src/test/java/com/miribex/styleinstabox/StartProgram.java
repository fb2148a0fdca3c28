package com.miribex.styleinstabox;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the program under Robolectric, which stands in for the device,
 * with the local server up: the splash, 2 s later the home on its editors page with the first-run
 * privacy dialog, then the gallery page. Writes a PNG of each screen to target/screens/.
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
        EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        snap(splash, "1-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        until(() -> true);
        snap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2-home-privacy");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
        snap(home, "3-home-editors");

        ((XTabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        View gallery = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CutListFragment).findFirst().get().getView();
        ViewPager groups = gallery.findViewById(R.id.view_pager);
        until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        snap(home, "4-home-gallery");
    }
}
