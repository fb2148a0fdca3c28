package com.miribex.blurimage.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.blurimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shape-blur screen, started as the square editor starts it (a picture's uri and load size). */
@RunWith(RobolectricTestRunner.class)
public class ShapeBlurActivityTest {

    /** Keeps the composed picture, as the square editor's subclass takes it in onResultReady. */
    public static class Host extends ShapeBlurActivity {
        Bitmap result;

        @Override
        protected void onResultReady(Bitmap bmp) {
            result = bmp;
        }
    }

    /** The screen as drawn. */
    static Bitmap drawn(ShapeBlurActivity screen) {
        View root = screen.getWindow().getDecorView();
        Bitmap out = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(out));
        return out;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void blursAroundAChosenShapeAndReturnsThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, Host.class)
                .putExtra("uri", EffecterTestSupport.photo(app, "shape_blur", true))
                .putExtra("bitmap_size", 1920);
        Host screen = Robolectric.buildActivity(Host.class, intent).setup().get();
        View splash = screen.findViewById(R.id.shapeSplashView);
        // Until the blur is ready only the shape's inside is drawn; then the blurred ground too.
        until(() -> Color.alpha(drawnPixel(splash, 3, 3)) == 255);

        SeekBar strength = screen.findViewById(R.id.seekbar_strength);
        strength.setProgress(90);
        RecyclerView shapes = screen.findViewById(R.id.shape_list);
        RecyclerView colors = screen.findViewById(R.id.color_list);
        assertEquals(View.GONE, colors.getVisibility());
        shapes.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, colors.getVisibility());
        until(() -> colors.getChildCount() > 2 && !screen.isFinishing());
        colors.getChildAt(2).performClick();
        View frameSwitch = screen.findViewById(R.id.img_border_switch);
        frameSwitch.performClick();
        assertTrue(!frameSwitch.isSelected());
        frameSwitch.performClick();
        touch(splash, MotionEvent.ACTION_DOWN, 150, 120);
        touch(splash, MotionEvent.ACTION_MOVE, 170, 120);
        touch(splash, MotionEvent.ACTION_UP, 170, 120);
        RecyclerView bar = screen.findViewById(R.id.data_list);
        View invert = bar.getChildAt(1);
        assertEquals("Invert", ((TextView) invert).getText().toString());
        invert.performClick();
        drawn(screen);

        screen.findViewById(R.id.ly_next).performClick();
        Bitmap result = screen.result;
        assertNotNull(result);
        assertEquals(300, result.getWidth());
        assertEquals(240, result.getHeight());
        // Inverted: the corner (outside the shape) is sharp, the shape's inside blurred under the
        // light overlay, so the red of the photo's middle turns paler.
        int corner = result.getPixel(2, 2);
        assertTrue(Math.abs(Color.red(corner) - 200) < 8 && Math.abs(Color.blue(corner) - 195) < 8);
        int middle = result.getPixel(165, 120);
        assertTrue(Color.red(middle) > 190 && Color.green(middle) > 60);
    }

    /** A pixel of the view drawn alone, on a transparent ground. */
    private static int drawnPixel(View view, int x, int y) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(x, y);
    }
}
