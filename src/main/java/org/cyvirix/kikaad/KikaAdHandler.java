package org.cyvirix.kikaad;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The threads of the Kika ads: getMainHandler() posts to the main thread, getBackHandler() to the
 * background thread that startBackThread() starts.
 */
public class KikaAdHandler {
    private static Handler mainHandler;
    private static Handler backHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized Handler getBackHandler() {
        startBackThread();
        return backHandler;
    }

    public static synchronized void startBackThread() {
        if (backHandler == null) {
            HandlerThread thread = new HandlerThread("kika_ad");
            thread.start();
            backHandler = new Handler(thread.getLooper());
        }
    }
}
