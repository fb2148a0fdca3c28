package org.cyvirix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.miribex.styleinstabox.activity.ShareSaveUtil;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.bitmap.output.share.ShareToApp;
import org.cyvirix.lib.packages.OtherAppPackages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareTest {

    @Test
    public void savesWhereShareSaveUtilSaysAndSharesToAnApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SquarePic").mkdirs();
        ShareSaveUtil util = new ShareSaveUtil();
        assertEquals(SaveDIR.PICTURESAPPDIR, util.getDirRoot());

        Bitmap bmp = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        final Object[] result = new Object[2];
        SaveToSD.saveImage(activity, bmp, util.getDirRoot(), util.getAppSaveDir(), Bitmap.CompressFormat.PNG,
                new SaveDoneListener() {
                    @Override
                    public void onSaveDone(String filePath, Uri fileUri) {
                        result[0] = filePath;
                        result[1] = fileUri;
                    }

                    @Override
                    public void onSavingException(Exception e) {
                        result[0] = e;
                    }
                });
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File file = new File((String) result[0]);
        assertEquals(SaveToSD.getSaveFolder(SaveDIR.PICTURESAPPDIR, "SquarePic"), file.getParentFile());
        Bitmap read = BitmapUtil.getImageFromFile(file.getPath());
        assertEquals(20, read.getWidth());
        assertEquals(Color.RED, read.getPixel(3, 3));

        Uri uri = (Uri) result[1];
        ShareToApp.shareImageFromUri(activity, OtherAppPackages.whatsappPackage, "photo", "", uri);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertTrue(market.getData().toString().contains(OtherAppPackages.whatsappPackage));

        PackageInfo info = new PackageInfo();
        info.packageName = OtherAppPackages.whatsappPackage;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ShareToApp.shareImageFromUri(activity, OtherAppPackages.whatsappPackage, "photo", "hello", uri);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(OtherAppPackages.whatsappPackage, send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
