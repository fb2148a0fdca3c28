// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.utils.ThreadPools.
package com.talbenix.sdk.internal.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
