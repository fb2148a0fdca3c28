package com.miribex.styleinstabox.firebasemessaging;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            startMyWorker();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    // Schedules background work with WorkManager.
    private void startMyWorker() {
        // A new one-time request is built for every data message, so each one enqueues its own
        // separate run of MyWorker.
        OneTimeWorkRequest mRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance(this).beginWith(mRequest).enqueue();
    }

    /**
     * Logs the refreshed token and passes it on.
     */
    @Override
    public void onNewToken(String token) {

        // Receives the token string and forwards it unchanged. The token is also written to the
        // debug log.
        Log.d(TAG, "Refreshed token: " + token);

        sendTokenToServer(token);
    }

    /**
     * Token handling is not implemented.
     *
     * @param token The new token.
     */
    private void sendTokenToServer(String token) {
    }

}
