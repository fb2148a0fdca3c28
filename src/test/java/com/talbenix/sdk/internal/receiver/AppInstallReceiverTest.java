package com.talbenix.sdk.internal.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

    @Test
    public void packageBroadcastsOfOtherAppsAreSavedAsEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        assertEquals(1, context.getPackageManager().queryBroadcastReceivers(added, 0).size());

        AppInstallReceiver receiver = new AppInstallReceiver();
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + context.getPackageName())));
        receiver.onReceive(context, added);
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));

        JSONArray events = new JSONArray(context.getSharedPreferences("talbenix", Context.MODE_PRIVATE).getString("events", "[]"));
        assertEquals(2, events.length());
        JSONObject install = events.getJSONObject(0);
        assertEquals("com.example.other", install.getString("pkg_name"));
        assertEquals(0, install.getInt("event"));
        assertEquals(0, install.getInt("natural"));
        assertEquals("a1b2c3", install.getString("aid"));
        assertEquals(1, events.getJSONObject(1).getInt("event"));
    }
}
