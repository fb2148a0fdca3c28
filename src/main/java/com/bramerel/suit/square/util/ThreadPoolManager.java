package com.bramerel.suit.square.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The square module's background threads (downloads). */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable r) {
        pool.execute(r);
    }
}
