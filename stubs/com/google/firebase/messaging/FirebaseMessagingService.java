// Stand-in for Firebase Cloud Messaging: com.google.firebase.messaging.FirebaseMessagingService, a
// plain service base. s(String) is the obfuscated onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void s(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
