package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service (Google's push service is not rebuilt here).
 * The push service calls a(String) with a new token and a(RemoteMessage) with each message; the
 * app overrides both.
 */
public class FirebaseMessagingService extends Service {

    public void a(String token) {
    }

    public void a(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
