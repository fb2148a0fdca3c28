package com.miribex.styleinstabox.levelpart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.miribex.levelad.AdWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private static long shown() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("app-open ad shown over")).count();
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturnsToTheForeground() {
        // The application starts the manager (InstaBoxApplication.onCreate).
        Robolectric.buildActivity(Activity.class).setup();
        AdWait.until(() -> true);
        long before = shown();

        // The process lifecycle as ProcessLifecycleOwner drives it: all activities stopped, then
        // one started again.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AdWait.until(() -> shown() > before);

        assertEquals(before + 1, shown());
    }
}
