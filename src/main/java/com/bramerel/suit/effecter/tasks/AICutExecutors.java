/*
 * Lazily builds one shared pool of exactly two threads with an unbounded queue, so tasks beyond
 * two wait in order instead of being rejected.
 */
package com.bramerel.suit.effecter.tasks;

import com.bramerel.suit.effecter.utils.multi.CutAppExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AICutExecutors {
    /**
     * Marked volatile so the double-checked null test sees a fully built pool; the lock is
     * CutAppExecutor's class object, not this class's.
     */
    private static volatile ExecutorService mExecutorService = null;
    public static ExecutorService getExecutor(){
        if(mExecutorService == null){
            synchronized (CutAppExecutor.class){
                if(mExecutorService == null){
                    mExecutorService = new ThreadPoolExecutor(2, 2 ,0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return mExecutorService;
    }
}
