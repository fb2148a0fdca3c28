package org.obvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.obvivex.sysutillib.app.SharePackages;
import org.obvivex.sysutillib.bitmap.BitmapCrop;
import org.obvivex.sysutillib.bitmap.BitmapUtil;
import org.obvivex.sysutillib.bitmap.OnBitmapCropListener;
import org.obvivex.sysutillib.bitmap.output.save.BitmapSaver;
import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.obvivex.sysutillib.media.share.apps.AppShare;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.base.thread.ThreadPools;

@RunWith(RobolectricTestRunner.class)
public class BitmapJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs queued pool work, then what it posted to the main thread. */
    private static void settle() throws Exception {
        ThreadPools.getExecutor().submit(() -> { }).get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cropDecodesAPictureToTheSizeBoundOffTheMainThread() throws Exception {
        File file = TestFiles.red(tmp.getRoot(), "p.png", 400, 200);
        AtomicReference<Bitmap> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        BitmapCrop.cropBitmap(context, Uri.fromFile(file), 100, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                result.set(bitmap);
                thread.set(Thread.currentThread());
            }
        });
        assertNull("reported before decoding", result.get());
        settle();
        assertEquals(100, result.get().getWidth());
        assertEquals(50, result.get().getHeight());
        assertEquals(Color.RED, result.get().getPixel(50, 25));
        assertEquals(Looper.getMainLooper().getThread(), thread.get());

        BitmapCrop.cropBitmap(context, Uri.fromFile(new File(tmp.getRoot(), "missing.png")), 100,
                bitmap -> result.set(bitmap));
        settle();
        assertNull("an unreadable Uri reports null", result.get());
    }

    @Test
    public void savedPictureLandsInPicturesAndIsSharedToTheApp() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        AtomicReference<Uri> saved = new AtomicReference<>();
        BitmapSaver.saveBitmap(context, bitmap, SaveDIR.PICTURES, "SquarePic", Bitmap.CompressFormat.JPEG,
                new SaveCallback() {
                    @Override
                    public void onSaveDone(Uri uri) {
                        saved.set(uri);
                    }

                    @Override
                    public void onSavingException(Exception e) {
                        throw new AssertionError(e);
                    }
                });
        settle();
        File file = new File(saved.get().getPath());
        assertTrue(file.getName().endsWith(".jpg"));
        assertEquals("SquarePic", file.getParentFile().getName());
        assertEquals(40, BitmapUtil.loadBitmap(context, file.getPath()).getWidth());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppShare.shareToPackage(activity, SharePackages.TWITTER, "shareTwitter", "#tag", saved.get());
        assertNull("nothing starts while the app is missing", shadowOf(activity).getNextStartedActivity());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = SharePackages.TWITTER;
        info.activityInfo.name = "Composer";
        Intent probe = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(SharePackages.TWITTER);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(probe, info);
        AppShare.shareToPackage(activity, SharePackages.TWITTER, "shareTwitter", "#tag", saved.get());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(SharePackages.TWITTER, sent.getPackage());
        assertEquals(saved.get(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("#tag", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savingARecycledBitmapReportsAnError() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.recycle();
        AtomicReference<Exception> error = new AtomicReference<>();
        BitmapSaver.saveBitmap(context, bitmap, SaveDIR.PICTURES, "SquarePic", Bitmap.CompressFormat.PNG,
                new SaveCallback() {
                    @Override
                    public void onSaveDone(Uri uri) {
                        throw new AssertionError("saved " + uri);
                    }

                    @Override
                    public void onSavingException(Exception e) {
                        error.set(e);
                    }
                });
        settle();
        assertNotNull(error.get());
    }
}
