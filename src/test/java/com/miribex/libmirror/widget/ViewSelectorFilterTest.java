package com.miribex.libmirror.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.miribex.libmirror.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewSelectorFilterTest {
    private static final int ORANGE = Color.rgb(200, 100, 50);

    private static int iconPixel(View cell) {
        ImageView icon = (ImageView) ((ViewGroup) cell).getChildAt(0);
        return ((RoundedBitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void stripShowsEveryNamedFilterOnThePhotoAndReportsATap() {
        Context context = RuntimeEnvironment.getApplication();
        ViewSelectorFilter strip = new ViewSelectorFilter(context, null);
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(ORANGE);
        strip.setSrcBitmap(photo);
        strip.initData(false);
        final List<Object[]> taps = new ArrayList<>();
        strip.setWBOnResourceChangedListener((res, type, count, position) -> taps.add(new Object[]{res, count, position}));
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 100);

        WBHorizontalListView list = strip.findViewById(R.id.horizontalListView2);
        assertEquals(GPUFilterType.values().length - 2, list.getChildCount());
        assertEquals(ORANGE, iconPixel(list.getChildAt(0)));
        for (int i = 1; i < list.getChildCount(); i++) {
            assertNotEquals("icon " + i, ORANGE, iconPixel(list.getChildAt(i)));
        }

        View cell = list.getChildAt(5);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.getLeft() + 5, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cell.getLeft() + 5, 40, 0));
        assertEquals(1, taps.size());
        assertSame(list.getAdapter().getItem(5), taps.get(0)[0]);
        assertEquals(list.getChildCount(), taps.get(0)[1]);
        assertEquals(5, taps.get(0)[2]);
        assertEquals(5, strip.getSelectPos());
        GPUFilterRes chosen = (GPUFilterRes) taps.get(0)[0];
        assertEquals(iconPixel(cell), GPUFilter.filterForType(context, photo, chosen.getFilterType()).getPixel(3, 3));
    }
}
