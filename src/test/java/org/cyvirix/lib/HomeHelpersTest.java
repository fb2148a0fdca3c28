package org.cyvirix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.io.FileHelper;
import org.cyvirix.lib.loader.MediaBitmapLoader;
import org.cyvirix.lib.onlinestore.download.FileDownloader;
import org.cyvirix.lib.rate.RateAgent;
import org.cyvirix.lib.resource.adapter.ResImageAdapter;
import org.cyvirix.lib.resource.view.ResImageLayout;
import org.cyvirix.lib.service.ImageMediaItem;
import org.cyvirix.lib.share.ShareUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The old home screens' helpers: rate prompt, downloads, text files, camera result, sharing, thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class HomeHelpersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    @Test
    public void ratePromptComesOnEveryFifthUseUntilRated() {
        Feedback feedback = new Feedback(activity);
        for (int i = 0; i < 4; i++) {
            assertFalse(RateAgent.active2(activity, feedback));
        }
        assertTrue(RateAgent.active2(activity, feedback));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RateAgent.isRated(activity));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains(activity.getPackageName()));
        for (int i = 0; i < 5; i++) {
            assertFalse(RateAgent.active2(activity, feedback));
        }
    }

    @Test
    public void downloadsFileOrReportsFailure() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "GIF89a".getBytes();
            boolean found = exchange.getRequestURI().getPath().equals("/a.gif");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File file = new File(activity.getCacheDir(), "awgif/x.gdata");
            final Object[] result = new Object[1];
            final boolean[] done = new boolean[1];
            FileDownloader downloader = new FileDownloader();
            downloader.setListener(new FileDownloader.DownloadListener() {
                public void onFail() { result[0] = "fail"; done[0] = true; }
                public void onSuccess(Object obj) { result[0] = obj; done[0] = true; }
                public void onProgress(Integer... values) { }
            });
            downloader.download(base + "/a.gif", file.getPath());
            waitFor(done);
            assertEquals(file.getPath(), result[0]);
            assertEquals("GIF89a", new String(Files.readAllBytes(file.toPath())));

            done[0] = false;
            File missing = new File(activity.getCacheDir(), "awgif/y.gdata");
            downloader.download(base + "/none.gif", missing.getPath());
            waitFor(done);
            assertEquals("fail", result[0]);
            assertFalse(missing.exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void textFilesRoundTrip() {
        FileHelper helper = new FileHelper(activity);
        String path = new File(activity.getFilesDir(), "rec/recButInfo.tdata").getPath();
        assertNull(helper.readText(path));
        assertTrue(helper.writeText(path, "{\"showType\":\"1\"}"));
        assertEquals("{\"showType\":\"1\"}", helper.readText(path));
        assertFalse(FileHelper.toFileName("http://a/1.png").equals(FileHelper.toFileName("http://a/2.png")));
    }

    @Test
    public void cameraThumbnailBecomesAFileUri() {
        Bitmap thumb = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        Uri uri = CameraTakenUri.uriFromCamera(new Intent().putExtra("data", thumb));
        assertNotNull(uri);
        Bitmap saved = BitmapFactory.decodeFile(uri.getPath());
        assertEquals(16, saved.getWidth());
        assertNull(CameraTakenUri.uriFromCamera(new Intent().putExtra("other", 1)));
    }

    @Test
    public void sharesTextToOneAppOrThroughChooser() {
        shadowOf(activity.getPackageManager()).installPackage(packageInfo(ShareUtil.INSTAGRAM));
        assertTrue(ShareUtil.isInstagramInstalled(activity));
        ShareUtil.share(activity, ShareUtil.INSTAGRAM, "App", "text");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareUtil.INSTAGRAM, sent.getPackage());
        assertEquals("text", sent.getStringExtra(Intent.EXTRA_TEXT));
        org.cyvirix.lib.shareme.ShareApp.share(activity, "Share", "get it");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void galleryThumbnailLoadsSmallThenComesFromCache() throws Exception {
        File file = new File(activity.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageMediaItem item = new ImageMediaItem(file.getPath());
        final Bitmap[] loaded = new Bitmap[1];
        final boolean[] done = new boolean[1];
        assertNull(MediaBitmapLoader.getInstance().loadBitmap(activity, item, 100, 30, (bitmap, path) -> {
            loaded[0] = bitmap;
            done[0] = true;
        }));
        waitFor(done);
        assertEquals(200, loaded[0].getWidth());
        assertEquals(loaded[0], MediaBitmapLoader.getInstance().loadBitmap(activity, item, 100, 30, null));
    }

    @Test
    public void imageRowReportsTappedImageAndMarksIt() {
        ResImageAdapter adapter = new ResImageAdapter(activity) {
            {
                addImage("edit/crop.png");
                addImage("edit/rotate.png");
            }
        };
        ResImageLayout layout = new ResImageLayout(activity);
        final List<String> taps = new ArrayList<>();
        layout.setOnItemClickListener((view, index, resPath) -> taps.add(index + " " + resPath));
        layout.setSelectImageLocation(0);
        layout.setAdapter(adapter);
        LinearLayout row = (LinearLayout) layout.getChildAt(0);
        assertEquals(2, row.getChildCount());
        assertTrue(row.getChildAt(0).isSelected());
        row.getChildAt(1).performClick();
        assertEquals("[1 edit/rotate.png]", taps.toString());
        assertTrue(row.getChildAt(1).isSelected());
        assertFalse(row.getChildAt(0).isSelected());
    }
}
