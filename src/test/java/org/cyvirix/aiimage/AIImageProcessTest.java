package org.cyvirix.aiimage;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bramerel.suit.effecter.EffecterTestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI style engine: a styled result is kept and served again without the network. */
@RunWith(RobolectricTestRunner.class)
public class AIImageProcessTest {
    @Test
    public void aStyledPictureIsServedFromTheCacheWhenTheServerIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = EffecterTestSupport.startServer(app);
        Bitmap photo = BitmapFactory.decodeFile(EffecterTestSupport.photo(app, "person", true).getPath());
        AtomicReference<Object> outcome = new AtomicReference<>();
        AIImageProcess.ImageProcessListener listener = new AIImageProcess.ImageProcessListener() {
            @Override
            public void onImageProcessed(Bitmap bitmap) {
                outcome.set(bitmap);
            }

            @Override
            public void onImageProcessFailed(AIImageError error) {
                outcome.set(error);
            }
        };
        AIImageProcess process = new AIImageProcess(app, listener);
        process.updateBaseUrl(server + "ai/");
        process.processImage(photo, "cartoon");
        until(() -> outcome.get() != null);
        Bitmap styled = (Bitmap) outcome.get();
        assertEquals(photo.getWidth(), styled.getWidth());

        outcome.set(null);
        process.updateBaseUrl(EffecterTestSupport.downServer() + "ai/");
        process.processImage(photo, "cartoon");
        until(() -> outcome.get() != null);
        assertEquals(styled.getPixel(150, 120), ((Bitmap) outcome.get()).getPixel(150, 120));

        // another style is not in the cache: the network error is reported
        outcome.set(null);
        process.processImage(photo, "sketch");
        until(() -> outcome.get() != null);
        assertEquals(AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR, ((AIImageError) outcome.get()).mCode);
    }

    @Test
    public void aRunStartedAfterACancelGetsItsOwnPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = EffecterTestSupport.startServer(app);
        Bitmap first = BitmapFactory.decodeFile(EffecterTestSupport.photo(app, "person", true).getPath());
        Bitmap second = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        second.eraseColor(Color.rgb(200, 200, 195));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(200, 30, 40));
        new Canvas(second).drawOval(60, 20, 140, 150, paint);
        AtomicReference<Object> outcome = new AtomicReference<>();
        AIImageProcess process = new AIImageProcess(app, new AIImageProcess.ImageProcessListener() {
            @Override
            public void onImageProcessed(Bitmap bitmap) {
                outcome.compareAndSet(null, bitmap);
            }

            @Override
            public void onImageProcessFailed(AIImageError error) {
                outcome.compareAndSet(null, error);
            }
        });
        process.updateBaseUrl(server + "ai/");
        process.processImage(first, "cartoon");
        // the request is sent and the first status check waits
        Thread.sleep(1000);
        process.cancelProcess();
        process.processImage(second, "cartoon");
        until(() -> outcome.get() != null);
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof Bitmap);
        assertEquals(second.getWidth(), ((Bitmap) outcome.get()).getWidth());
    }
}
