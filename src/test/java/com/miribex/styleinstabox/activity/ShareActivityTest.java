package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.lib.swap.SwapBitmap;
import com.miribex.styleinstabox.R;

import org.cyvirix.lib.packages.OtherAppPackages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share screen: the saved picture's preview, the save toast, the share buttons, home and back. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap preview(ShareActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_top_preview)).getDrawable()).getBitmap();
    }

    @Test
    public void savedPictureIsPreviewedSharedAndLeft() throws Exception {
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = OtherAppPackages.twitterPackage;
        shadowOf(app.getPackageManager()).installPackage(twitter);
        Uri saved = EffecterTestSupport.photo(app, "saved", true);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("uri", saved.toString())).setup().get();
        Bitmap shown = preview(activity);
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(centre) > 150 && Color.green(centre) < 100);

        activity.findViewById(R.id.share_save).performClick();
        assertEquals("SaveTo:" + saved.getPath(), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share_twitter).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(OtherAppPackages.twitterPackage, sent.getPackage());
        assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        int[] others = {R.id.share_instagram, R.id.share_facebook, R.id.shareWhatsApp, R.id.shareLine, R.id.shareEmail, R.id.share_more};
        for (int id : others) {
            activity.findViewById(id).performClick();
            assertNotNull(activity.getResources().getResourceEntryName(id), shadowOf(activity).getNextStartedActivity());
        }

        activity.findViewById(R.id.share_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("backhome", false));
        activity.findViewById(R.id.share_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swapBitmapWithoutUriIsSavedAndPreviewed() {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        SwapBitmap.swapIn = picture;
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        int shown = preview(activity).getPixel(10, 10);
        assertTrue(Color.blue(shown) > 240 && Color.red(shown) < 10);
        activity.findViewById(R.id.share_save).performClick();
        String path = ShadowToast.getTextOfLatestToast().substring("SaveTo:".length());
        assertTrue(new File(path).length() > 0);
    }
}
