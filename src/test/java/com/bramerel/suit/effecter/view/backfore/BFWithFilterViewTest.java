package com.bramerel.suit.effecter.view.backfore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BFWithFilterViewTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void curveEffectRecoloursTheBody() throws Exception {
        // an .acv whose RGB curve inverts: input 0 -> 255, input 255 -> 0
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir.getRoot(), "c.acv")))) {
            out.writeShort(1);
            out.writeShort(1);
            out.writeShort(2);
            out.writeShort(255);
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(255);
        }
        BFWithFilterView view = new BFWithFilterView(RuntimeEnvironment.getApplication());
        view.configWithJson(dir.getRoot().getPath(), "{\"f_type\":\"2\",\"acvPath\":\"c.acv\",\"g_color\":[]}");
        view.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 10, 10);
        Bitmap body = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        body.eraseColor(Color.rgb(200, 100, 50));
        view.setBodyContent(body, null);

        int c = view.saveEffect(10).getPixel(5, 5);
        for (int i = 0; i < 200 && Color.red(c) > 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            c = view.saveEffect(10).getPixel(5, 5);
        }
        // the paint dithers, so allow a step either way
        assertEquals(55, Color.red(c), 2);
        assertEquals(155, Color.green(c), 2);
        assertEquals(205, Color.blue(c), 2);
    }
}
