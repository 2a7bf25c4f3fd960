// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService
// (com.google.firebase:firebase-messaging): the real library needs Google Play services and
// Firebase servers, which are not available in a form that runs here.
//
// A run delivers a push either by calling onMessageReceived(RemoteMessage) / onNewToken(String)
// on the service object, or by starting the service with an Intent of action
// ACTION_MESSAGING_EVENT carrying EXTRA_MESSAGE (a RemoteMessage) or EXTRA_TOKEN (a String); each
// start is handled at once on the calling (main) thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

public class FirebaseMessagingService extends Service {

    /** The action the app's service is registered under in the manifest. */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    /** Intent extra of a start: the RemoteMessage to deliver to onMessageReceived. */
    public static final String EXTRA_MESSAGE = "stand_in.remote_message";
    /** Intent extra of a start: the new token to deliver to onNewToken. */
    public static final String EXTRA_TOKEN = "stand_in.token";

    public FirebaseMessagingService() {
    }

    /** Called for each message received. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when a new messaging token is made for this install. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            intent.setExtrasClassLoader(RemoteMessage.class.getClassLoader());
            Parcelable message = intent.getParcelableExtra(EXTRA_MESSAGE);
            if (message instanceof RemoteMessage) {
                onMessageReceived((RemoteMessage) message);
            }
            String token = intent.getStringExtra(EXTRA_TOKEN);
            if (token != null) {
                onNewToken(token);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
