package b.a.b;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared background executor of the ad libraries.
 */
public class AdExecutor {
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(2);

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
