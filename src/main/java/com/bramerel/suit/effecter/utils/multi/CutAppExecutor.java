package com.bramerel.suit.effecter.utils.multi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The module's background pool (list loading, downloads, mask work) and the main-thread executor
 * that hands results back to the UI.
 */
public class CutAppExecutor {
    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    public static class MainThreadExecutor implements Executor {
        private static MainThreadExecutor instance;
        private final Handler handler = new Handler(Looper.getMainLooper());

        public static synchronized MainThreadExecutor instance() {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
            return instance;
        }

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
