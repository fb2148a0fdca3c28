package com.bramerel.suit.square.widget.online_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysresource.resource.WBRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** A downloaded nine-piece frame drawn over the picture: corners and edges in place, the middle clear, hue and alpha applied. */
@RunWith(RobolectricTestRunner.class)
public class SquareFramesViewProcessTest {

    @Test
    public void drawsTheFrameWithHueAndAlpha() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareFrameRes res = new SquareFrameRes();
        res.setContext(activity);
        res.setLocationType(WBRes.LocationType.ONLINE);
        res.setLeftTopPath(piece(activity, "lt", 40, 40));
        res.setRightTopPath(piece(activity, "rt", 40, 40));
        res.setLeftBottomPath(piece(activity, "lb", 40, 40));
        res.setRightBottomPath(piece(activity, "rb", 40, 40));
        res.setTopPath(piece(activity, "t", 10, 20));
        res.setBottomPath(piece(activity, "b", 10, 20));
        res.setLeftPath(piece(activity, "l", 20, 10));
        res.setRightPath(piece(activity, "r", 20, 10));

        SquareFramesViewProcess view = new SquareFramesViewProcess(activity);
        view.width = 720;
        view.height = 720;
        view.setCurrentRes(res);
        Bitmap plain = view.getBitmap();
        assertEquals(Color.RED, plain.getPixel(5, 5));
        assertEquals(Color.RED, plain.getPixel(360, 5));
        assertEquals(Color.RED, plain.getPixel(714, 360));
        assertEquals(0, plain.getPixel(360, 360));

        view.setCurrentRes(res);
        view.setHue(100);
        view.setAlphaProgress(50);
        int tinted = view.getBitmap().getPixel(5, 5);
        assertTrue(Color.alpha(tinted) < 140 && Color.alpha(tinted) > 115);
        assertTrue(Color.green(tinted) > 0 || Color.blue(tinted) > 0);
    }

    private static String piece(Activity activity, String name, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
