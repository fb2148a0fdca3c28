package org.cyvirix.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.levelad.AdWait;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class KikaButtonAdManagerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("ad.icon.url");
        if (server != null) {
            server.stop(0);
        }
    }

    private void serveIcon() throws Exception {
        Bitmap icon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("ad.icon.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
    }

    @Test
    public void loadedIconAdShowsAsRoundIconOnTheButton() throws Exception {
        serveIcon();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KikaButtonAdManager manager = new KikaButtonAdManager(activity, "home_button_native");
        boolean[] told = new boolean[1];
        manager.setButtonAdLoadSuccessListener(() -> told[0] = true);
        manager.loadAd();
        AdWait.until(() -> told[0]);
        assertTrue(manager.getIsSuccess());

        ImageView icon = new ImageView(activity);
        TextView text = new TextView(activity);
        manager.showAd(activity, icon, new ImageView(activity), text);

        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(20, 20));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(activity.getString(R.string.home_button_recommend), text.getText().toString());
        assertNotNull(icon.getAnimation());
    }
}
