package com.bramerel.suit.collage.widget.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.suit.collage.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibCollageViewSelectorFilterTest {
    private static final int ORANGE = Color.rgb(200, 100, 50);

    static int iconPixel(View cell) {
        ImageView icon = (ImageView) ((ViewGroup) cell).getChildAt(0);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static void tap(View list, float x, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void stripShowsEachFilterOnThePhotoAndReportsATap() {
        Context context = RuntimeEnvironment.getApplication();
        LibCollageViewSelectorFilter strip = new LibCollageViewSelectorFilter(context, null);
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(ORANGE);
        strip.setSrcBitmap(photo);
        FilterAdapter filters = new FilterAdapter(context);
        strip.setDataAdapter(filters);
        final List<Object[]> taps = new ArrayList<>();
        strip.onResourceChangedListener = (res, type, count, position) -> taps.add(new Object[]{res, count, position});
        layout(strip, 2000, 100);

        WBHorizontalListView list = strip.findViewById(R.id.horizontalListView2);
        assertEquals(filters.getCount(), list.getChildCount());
        assertEquals(ORANGE, iconPixel(list.getChildAt(0)));
        int mono = iconPixel(list.getChildAt(1));
        assertEquals(Color.red(mono), Color.blue(mono));
        Set<Integer> icons = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            icons.add(iconPixel(list.getChildAt(i)));
        }
        assertEquals("each filter changes the photo its own way", filters.getCount(), icons.size());

        View third = list.getChildAt(2);
        tap(list, third.getLeft() + 5, 50);
        assertEquals(1, taps.size());
        assertSame(filters.getRes(2), taps.get(0)[0]);
        assertEquals(filters.getCount(), taps.get(0)[1]);
        assertEquals(2, taps.get(0)[2]);
    }
}
