package com.miribex.styleinstabox.activity.part;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.miribex.styleinstabox.activity.SizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The size editor's bars: how repeated taps cycle, and what the mosaic background makes. */
@RunWith(RobolectricTestRunner.class)
public class SizeBarsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Each tap on the shadow frame brings the next companion border, then none again. */
    @Test
    public void shadowFrameCyclesItsCompanionBorders() {
        List<String> seen = new ArrayList<>();
        Bar_BMenu_Size_Frame bar = new Bar_BMenu_Size_Frame(context, null, 0);
        bar.setOnBorderChangedListener((res, withRes, pos) ->
                seen.add(res.getName() + "+" + (withRes == null ? "-" : withRes.getName())));
        for (int i = 0; i < 10; i++) bar.handleClick(1);
        bar.handleClick(6);
        assertArrayEquals(new String[]{"border_shadow+-", "border_shadow+border_black", "border_shadow+border_white",
                "border_shadow+b_013", "border_shadow+b_05", "border_shadow+b_01", "border_shadow+b_004",
                "border_shadow+b_015", "border_shadow+b_009", "border_shadow+-", "border_black+-"}, seen.toArray());
    }

    /** Blur taps give strengths 1, 2, 3, 1; colours and gradients give their mode with 0. */
    @Test
    public void backgroundTapsReportModeAndVariant() {
        List<String> seen = new ArrayList<>();
        Bar_BMenu_Size_Background bar = new Bar_BMenu_Size_Background(context, null, 0);
        bar.setOnBackgroundClickedListener((mode, res, index, pos) -> seen.add(mode + ":" + index));
        for (int i = 0; i < 4; i++) bar.handleClick(2);
        bar.handleClick(0);
        bar.handleClick(9);
        bar.handleClick(4);
        assertArrayEquals(new String[]{"3:1", "3:2", "3:3", "3:1", "2:0", "5:0", "4:1"}, seen.toArray());
    }

    /** The mosaic paints each block with the average of its pixels. */
    @Test
    public void mosaicFlattensEachBlockToItsAverage() {
        Bitmap src = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.rgb(200, 0, 0));
        src.setPixel(1, 0, Color.rgb(0, 100, 0));
        src.setPixel(0, 1, Color.rgb(0, 0, 40));
        src.setPixel(1, 1, Color.rgb(0, 0, 0));
        SizeActivity activity = Robolectric.buildActivity(SizeActivity.class).get();
        Bitmap out = activity.makeMosaic(src, 2);
        assertEquals(Color.rgb(50, 25, 10), out.getPixel(1, 1));
        assertEquals(out.getPixel(0, 0), out.getPixel(1, 0));
        assertEquals(Color.rgb(0, 0, 0), out.getPixel(3, 1));
    }
}
