package org.cyvirix.lib.sysphotoselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.CollageAddPhotoSelectorTest;
import com.miribex.styleinstabox.activity.CollageAddPhotoSelectorTest.MediaStoreStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.photoselector.CapturePhotoHelper;
import org.obvivex.photoselector.PhotoGridFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The single-photo picker (and PhotoSelectorActivity under it): which hook hears of what. */
@RunWith(RobolectricTestRunner.class)
public class SinglePhotoSelectorActivityTest {
    private final MediaStoreStandIn mediaStore =
            Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get();

    public static class Picker extends SinglePhotoSelectorActivity {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onSelectPictureFinish(Uri uri) {
            heard.add("selected " + uri);
        }

        @Override
        public void onSelectPictureException(String errStr) {
            heard.add("select error");
        }

        @Override
        public void onCameraTakePictureFinish(Uri uri) {
            heard.add("taken " + uri);
        }

        @Override
        public void onCameraTakePictureException(String errStr) {
            heard.add("take error");
        }
    }

    @After
    public void closeMediaStore() {
        mediaStore.shutdown();
    }

    private static Intent takePhoto(Picker picker, AdapterView<?> grid) {
        grid.performItemClick(null, 0, 0);
        return shadowOf(picker).getNextStartedActivityForResult().intent;
    }

    @Test
    public void photoTapAndCameraReachTheirHooks() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/a.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri photo = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CollageAddPhotoSelectorTest.forgetFileProviderRoots();
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        AdapterView<?> grid = null;
        for (int i = 0; i < 250 && (grid == null || grid.getCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            PhotoGridFragment fragment = (PhotoGridFragment) picker.getSupportFragmentManager().findFragmentById(R.id.container);
            grid = fragment == null ? null : (AdapterView<?>) fragment.getView();
        }
        grid.performItemClick(null, 1, 1);

        Intent capture = takePhoto(picker, grid);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        capture = takePhoto(picker, grid);
        File file = new File(CapturePhotoHelper.capturedPhotoPath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(List.of("selected " + photo, "take error", "taken " + Uri.fromFile(file)), picker.heard);

        picker.setDirListHideIconVisible(true);
        picker.findViewById(R.id.selectDoc).performClick();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.container_list).getVisibility());
    }
}
