package org.obvivex.systext.data.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The threads the font files are downloaded on. */
public class TypefaceAppExecutor {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
