package com.miribex.libadphotoselect.photoselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.libadphotoselect.view.PhotoItemView2;

import org.cyvirix.lib.service.ImageMediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryAdapterTest {

    @Test
    public void photoGridShowsEachPhotoAndReportsTheTappedCell() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImageMediaItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(activity.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            items.add(new ImageMediaItem(file.getPath()));
        }
        List<View> clicked = new ArrayList<>();
        PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(activity, 100, 3);
        adapter.setClickListener(new PhotoGalleryAdapter.PhotoClickListener() {
            public void onViewClick(View v) { clicked.add(v); }
            public void onItemClick(ImageMediaItem item) { }
        });
        adapter.setItems(items);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        activity.setContentView(grid, new ViewGroup.LayoutParams(300, 600));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            PhotoItemView2 cell = (PhotoItemView2) grid.getChildAt(i);
            assertNotNull(((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap());
        }
        grid.getChildAt(1).performClick();
        assertSame(grid.getChildAt(1), clicked.get(0));
    }
}
