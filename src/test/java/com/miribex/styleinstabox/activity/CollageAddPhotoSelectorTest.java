package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.miribex.styleinstabox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.photoselector.CapturePhotoHelper;
import org.obvivex.photoselector.PhotoGridFragment;
import org.obvivex.photoselector.view.PhotoChooseBarView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The collage's add-photo picker over a media store that the test fills. */
@RunWith(RobolectricTestRunner.class)
public class CollageAddPhotoSelectorTest {
    private static final String PERMISSION = "android.permission.READ_MEDIA_IMAGES";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Uri> inserted = new ArrayList<>();

    /** The media store's image table, enough for the picker's query. */
    public static class MediaStoreStandIn extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " mime_type TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public void shutdown() {
            db.close();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaStoreStandIn mediaStore;

    @Before
    public void fillMediaStore() {
        mediaStore = Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get();
        insert("/sdcard/DCIM/Camera/a.jpg", "Camera", "image/jpeg", 300);
        insert("/sdcard/Download/b.png", "Download", "image/png", 200);
        insert("/sdcard/DCIM/Camera/c.jpg", "Camera", "image/jpeg", 100);
        insert("/sdcard/Download/d.gif", "Download", "image/gif", 400);
    }

    /**
     * FileProvider keeps the storage roots it first met for the whole JVM, while each Robolectric
     * test gets new folders: forget them before a test takes a photo.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void closeMediaStore() {
        mediaStore.shutdown();
    }

    private void insert(String path, String album, String mime, long modified) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        inserted.add(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static AdapterView<?> grid(Activity activity) {
        PhotoGridFragment fragment = (PhotoGridFragment) ((CollageAddPhotoSelector) activity)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment == null ? null : (AdapterView<?>) fragment.getView();
    }

    private CollageAddPhotoSelector open(int addSize, boolean granted) throws InterruptedException {
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSION);
        }
        Intent intent = new Intent(app, CollageAddPhotoSelector.class).putExtra("add_size", addSize);
        ActivityController<CollageAddPhotoSelector> controller =
                Robolectric.buildActivity(CollageAddPhotoSelector.class, intent).setup();
        CollageAddPhotoSelector activity = controller.get();
        if (granted) {
            waitFor(() -> grid(activity) != null && grid(activity).getCount() > 0);
        }
        return activity;
    }

    private static void tap(AdapterView<?> view, int position) {
        view.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksUpToTheLimitAndReturnsTheUrisInOrder() throws Exception {
        CollageAddPhotoSelector activity = open(2, true);
        AdapterView<?> grid = grid(activity);
        // camera tile, then the jpeg and png photos newest first; the gif is left out
        assertEquals(4, grid.getCount());
        tap(grid, 3);
        tap(grid, 1);
        tap(grid, 2);
        assertEquals("You can pick at most 2 photos", ShadowToast.getTextOfLatestToast());
        PhotoChooseBarView bar = activity.findViewById(R.id.photoChooseBarView1);
        assertEquals(2, bar.getItemCount());

        // a tap on a chosen thumbnail takes it out again
        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("1/2 selected", ((TextView) activity.findViewById(R.id.tx_middle)).getText().toString());
        tap(grid, 2);

        activity.findViewById(R.id.btOK_1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Uri> uris = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("uris");
        assertEquals(Arrays.asList(inserted.get(0), inserted.get(1)), uris);
    }

    @Test
    public void albumListGroupsPhotosByFolder() throws Exception {
        CollageAddPhotoSelector activity = open(20, true);
        activity.findViewById(R.id.top_title_layout).performClick();
        ListView albums = activity.findViewById(R.id.listView1);
        waitFor(() -> albums.getAdapter() != null);
        assertEquals(3, albums.getAdapter().getCount());

        albums.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        assertEquals(2, grid(activity).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.container_list).getVisibility());
    }

    @Test
    public void cameraTileAddsTheNewPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        forgetFileProviderRoots();
        CollageAddPhotoSelector activity = open(20, true);
        tap(grid(activity), 0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        File photo = new File(CapturePhotoHelper.capturedPhotoPath);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(1);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        PhotoChooseBarView bar = activity.findViewById(R.id.photoChooseBarView1);
        assertEquals(Uri.fromFile(photo), bar.getMediaItem().get(0).getImageUri());
    }

    @Test
    public void askedPermissionLoadsOnceGranted() throws Exception {
        CollageAddPhotoSelector activity = open(20, false);
        assertNull(grid(activity));
        assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(PERMISSION);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> grid(activity) != null && grid(activity).getCount() == 4);
    }

    @Test
    public void refusedPermissionShowsTheRefusal() throws Exception {
        CollageAddPhotoSelector activity = open(20, false);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.ps_permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(grid(activity));
    }
}
