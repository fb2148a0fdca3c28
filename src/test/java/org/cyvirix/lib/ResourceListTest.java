package org.cyvirix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miribex.styleinstabox.widget.sticker.StickerManager;

import org.cyvirix.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** A downloaded sticker pack listed in a WBHorizontalListView, as the sticker bar builds it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceListTest {

    private static void png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void listShowsIconsAndReportsTheChosenResource() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pack = new File(MaterialResDiskManager.getMaterialDir(activity), "pack");
        png(new File(pack, "1/icon.pdata"), Color.RED);
        png(new File(pack, "2/icon.pdata"), Color.BLUE);
        MaterialResDiskManager.UpdateDiskMaterialRes(activity);
        final StickerManager manager = new StickerManager(activity, 6, MaterialResDiskManager.getDisRess());
        WBRes[] reses = new WBRes[manager.getCount()];
        for (int i = 0; i < reses.length; i++) {
            reses[i] = manager.getRes(i);
        }
        WBScrollBarArrayAdapter adapter = new WBScrollBarArrayAdapter(activity, reses);
        adapter.setImageBorderViewLayout(60, 50, 50);
        WBHorizontalListView list = new WBHorizontalListView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 60));
        list.setAdapter(adapter);
        final WBRes[] chosen = new WBRes[1];
        list.setOnItemClickListener((parent, view, pos, id) -> chosen[0] = manager.getRes(pos));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 60);

        assertEquals(2, list.getChildCount());
        ImageView icon = (ImageView) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertNotNull(shown);
        assertEquals(Color.BLUE, shown.getPixel(1, 1));

        float x = list.getChildAt(1).getLeft() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 30, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 30, 0));
        assertEquals("pack_name_2", chosen[0].getName());
    }
}
