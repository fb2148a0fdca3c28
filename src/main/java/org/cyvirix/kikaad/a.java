package org.cyvirix.kikaad;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The threads of the Kika ads: a() posts to the main thread, b() to the background thread that
 * c() starts.
 */
public class a {
    private static Handler mainHandler;
    private static Handler backHandler;

    public static synchronized Handler a() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized Handler b() {
        c();
        return backHandler;
    }

    public static synchronized void c() {
        if (backHandler == null) {
            HandlerThread thread = new HandlerThread("kika_ad");
            thread.start();
            backHandler = new Handler(thread.getLooper());
        }
    }
}
