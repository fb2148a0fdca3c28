package com.bramerel.suit.effecter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimeRunnableTest {

    @Test
    public void timeoutFiresAfterFifteenSecondsUnlessCancelled() {
        AtomicInteger done = new AtomicInteger();
        TimeRunnable fired = TimeRunnable.go(done::incrementAndGet);
        TimeRunnable cancelled = TimeRunnable.go(done::incrementAndGet);
        TimeRunnable.cancel(cancelled);
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals(0, done.get());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(fired.isTimeUp());
        assertEquals(1, done.get());
    }
}
