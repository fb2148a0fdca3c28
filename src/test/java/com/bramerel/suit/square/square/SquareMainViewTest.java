package com.bramerel.suit.square.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.imagezoom.ImageViewTouchBase;
import com.bramerel.suit.square.widget.leak.LeakItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysresource.resource.WBRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The square canvas as the editor's edit bar and leak bar drive it: the picture fits the square,
 * mirror, turn, zoom and "original"; a light leak screened over it at its strength.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareMainViewTest {

    @Test
    public void editAndLeak() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareMainView view = new SquareMainView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap pic = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(pic);
        c.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        c.drawRect(0, 0, 100, 100, red);
        view.setPictureImageBitmap(pic);

        Bitmap shot = view.captureBitmap();
        assertEquals(Color.RED, shot.getPixel(100, 200));
        assertEquals(Color.BLUE, shot.getPixel(300, 200));
        assertEquals(0, shot.getPixel(200, 20));

        view.setSizeReversal(180f);
        assertEquals(Color.BLUE, view.captureBitmap().getPixel(100, 200));
        view.setOrignial();
        view.setSizeRotation(90f);
        shot = view.captureBitmap();
        assertEquals(Color.RED, shot.getPixel(200, 100));
        assertEquals(Color.BLUE, shot.getPixel(200, 300));
        view.setOrignial();
        view.setZoom(2f);
        shot = view.captureBitmap();
        assertEquals(Color.RED, shot.getPixel(200 - 60, 20));

        view.setOrignial();
        File leakFile = new File(activity.getCacheDir(), "leak.png");
        Bitmap leakPic = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        leakPic.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(leakFile)) {
            leakPic.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LeakItem leak = new LeakItem();
        leak.setContext(activity);
        leak.setImageFileName(leakFile.getPath());
        leak.setLocationType(WBRes.LocationType.ONLINE);
        leak.setStrength(100);
        boolean[] done = {false};
        view.setLeak(leak, () -> done[0] = true);
        EffecterTestSupport.until(() -> view.processedBitmap != null);
        assertEquals(Color.YELLOW, view.captureBitmap().getPixel(100, 200));
        view.setLeakStrength(0, null);
        EffecterTestSupport.until(() -> view.processedBitmap != null && view.processedBitmap.getPixel(10, 10) == Color.RED);
        assertTrue(view.getDisplayType() != null);
    }

    private static SquareMainView square(Activity activity) {
        SquareMainView view = new SquareMainView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void wideBackgroundIsCroppedInTheOutput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareMainView view = square(activity);
        Bitmap pic = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.BLUE);
        view.setPictureImageBitmap(pic);
        // a 2:1 background: red left quarter, green middle half, blue right quarter
        Bitmap bg = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.GREEN);
        Canvas c = new Canvas(bg);
        Paint red = new Paint();
        red.setColor(Color.RED);
        c.drawRect(0, 0, 50, 100, red);
        view.setSquareBackground(new BitmapDrawable(activity.getResources(), bg));

        Bitmap out = view.renderToBitmap(400);
        // the square output shows the background's middle, not the whole of it squashed
        assertEquals(Color.GREEN, out.getPixel(5, 5));
    }

    @Test
    public void edgeFadeAfterANewPictureShowsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareMainView view = square(activity);
        Bitmap pic = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.BLUE);
        view.setPictureImageBitmap(pic);
        view.setFilter(new WBRes(), null);
        EffecterTestSupport.until(() -> view.processedBitmap != null);

        Bitmap next = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        next.eraseColor(Color.RED);
        view.setPictureImageBitmap(next);
        view.setMosaicIntensity(10);
        assertNotNull(((ImageViewTouchBase) view.findViewById(R.id.img_pic)).getImageBitmap());
    }
}
