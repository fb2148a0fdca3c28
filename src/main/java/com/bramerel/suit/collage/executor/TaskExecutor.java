package com.bramerel.suit.collage.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The collage's background workers. */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "collage-task");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
