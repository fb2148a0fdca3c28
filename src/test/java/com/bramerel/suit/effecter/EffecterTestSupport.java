package com.bramerel.suit.effecter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.miribex.styleinstabox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The local server, a picture with a person-like shape, and waiting for the app's threads. */
public final class EffecterTestSupport {
    private EffecterTestSupport() {
    }

    /** Starts the local server where the app's setting points, and returns that address. */
    public static String startServer(Context context) {
        String url = context.getString(R.string.server_url);
        LocalServer.start(Uri.parse(url).getPort());
        return url;
    }

    /** An address on this machine where nothing listens. */
    public static String downServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket socket = new ServerSocket(0, 1, loopback)) {
            return "http://" + loopback.getHostAddress() + ":" + socket.getLocalPort() + "/";
        }
    }

    /** A photo file: a red ellipse on a plain grey background (or only the background). */
    public static Uri photo(Context context, String name, boolean withPerson) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 200, 195));
        if (withPerson) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(200, 30, 40));
            new Canvas(bitmap).drawOval(90, 40, 210, 220, paint);
        }
        File file = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the main looper, moving the clock on, until the condition holds (at most 60 s). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
