package com.bramerel.suit.effecter.utils.multi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.base.thread.ThreadPools;

/**
 * The module's background pool (the app's shared ThreadPools: list loading, downloads, mask work)
 * and the main-thread executor that hands results back to the UI.
 */
public class CutAppExecutor {
    public static ExecutorService getExecutor() {
        return ThreadPools.getExecutor();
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
