package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.photoselector.PhotoGridFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The old homes' collage tile: the picked photos open the collage editor as its "uris" strings. */
@RunWith(RobolectricTestRunner.class)
public class CollagePhotoSelectorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Uri insert(String path, long modified) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void pickedPhotosOpenTheCollageEditor() throws Exception {
        CollageAddPhotoSelectorTest.MediaStoreStandIn store =
                Robolectric.buildContentProvider(CollageAddPhotoSelectorTest.MediaStoreStandIn.class).create("media").get();
        Uri older = insert("/sdcard/DCIM/a.jpg", 100);
        Uri newer = insert("/sdcard/DCIM/b.jpg", 200);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        CollagePhotoSelectorActivity picker = Robolectric.buildActivity(CollagePhotoSelectorActivity.class).setup().get();
        AdapterView<?> grid = null;
        for (int i = 0; i < 250 && (grid == null || grid.getCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            PhotoGridFragment fragment = (PhotoGridFragment) picker.getSupportFragmentManager().findFragmentById(R.id.container);
            grid = fragment == null ? null : (AdapterView<?>) fragment.getView();
        }
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.btOK_1).performClick();

        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(Arrays.asList(older.toString(), newer.toString()), collage.getStringArrayListExtra("uris"));
        assertTrue(picker.isFinishing());
        store.shutdown();
    }

    @Test
    public void theAlbumListShowsAgainWhenReopened() throws Exception {
        CollageAddPhotoSelectorTest.MediaStoreStandIn store =
                Robolectric.buildContentProvider(CollageAddPhotoSelectorTest.MediaStoreStandIn.class).create("media").get();
        insert("/sdcard/DCIM/a.jpg", 100);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        CollagePhotoSelectorActivity picker = Robolectric.buildActivity(CollagePhotoSelectorActivity.class).setup().get();
        View container = picker.findViewById(R.id.container_list);
        // open, close, open again
        for (int tap = 0; tap < 3; tap++) {
            int before = container.getVisibility();
            picker.findViewById(R.id.top_title_layout).performClick();
            for (int i = 0; i < 250 && container.getVisibility() == before; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.listView1).getVisibility());
        store.shutdown();
    }
}
