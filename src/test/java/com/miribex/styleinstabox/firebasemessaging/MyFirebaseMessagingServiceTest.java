package com.miribex.styleinstabox.firebasemessaging;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.miribex.levelad.AdWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static List<WorkInfo> work() {
        try {
            Context context = RuntimeEnvironment.getApplication();
            return WorkManager.getInstance(context).getWorkInfosByTag(MyWorker.class.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void onlyADataMessageEnqueuesMyWorkerWhichRuns() {
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle notification = new Bundle();
        notification.putString("from", "sender");
        notification.putString("gcm.n.body", "hello");
        service.onMessageReceived(new RemoteMessage(notification));
        assertEquals(0, work().size());

        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("key", "value");
        service.onMessageReceived(new RemoteMessage(data));

        AdWait.until(() -> work().size() == 1 && work().get(0).getState() == WorkInfo.State.SUCCEEDED);
    }
}
