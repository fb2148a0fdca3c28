package com.miribex.styleinstabox.resource.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.SizeFilterAdapter;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    @Test
    public void sizeFilterRowShowsTheNameAndTheFilteredPreviewAndMovesTheMark() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FilterManager manager = new FilterManager(context);
        GPUFilterRes[] res = new GPUFilterRes[manager.getCount()];
        for (int i = 0; i < res.length; i++) {
            res[i] = (GPUFilterRes) manager.getRes(i);
        }
        SizeFilterAdapter adapter = new SizeFilterAdapter(context, res);
        View row = adapter.getView(8, null, new FrameLayout(context));
        ImageView icon = row.findViewById(R.id.img_main);
        for (int i = 0; i < 200 && ((BitmapDrawable) icon.getDrawable()).getBitmap() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("B&W", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        int c = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(2, 2);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_select).getVisibility());
        adapter.setSelectPosition(8);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_select).getVisibility());
        assertEquals(manager.getRes(5), manager.getRes("Lomo"));
    }
}
