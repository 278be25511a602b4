/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed registration token is only written to
 * the log. A received message is logged, and if it has a notification part, its body becomes a
 * big-text notification whose tap opens SplashScreenActivity the way the launcher does. The
 * notification is posted under id 0, so a newer message replaces one that is still showing.
 */
package com.garvolix.mrbeancartoonsvideos.firebase_notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.activity.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Posts one system notification for each incoming message that has a notification part. Other
 * messages are only logged.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is not stored or sent anywhere here, so nothing outside the log learns of a
        // refreshed token.
        Log.e("NEW_TOKEN", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("ContentValues", "From: " + remoteMessage.getFrom());
        // Logged only when the data has entries. A null data map would throw here.
        if (remoteMessage.getData().size() > 0) {
            Log.d("ContentValues", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("ContentValues", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // The body is used both as the expanded big text and as the collapsed content text, so
            // both views show the same message.
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(remoteMessage.getNotification().getBody());
            style.setBigContentTitle(getString(R.string.app_name));

            // ACTION_MAIN with CATEGORY_LAUNCHER starts the app as the launcher icon would.
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from outside an activity context.
            Intent notificationIntent = new Intent(this, SplashScreenActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses a matching pending intent.
            // ReminderNotification builds an identical intent with the same code, so both share
            // one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // setAutoCancel(false) keeps the notification in the shade after it is tapped.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,
                "")
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setContentIntent(pendingIntent)
                    .setStyle(style)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(false);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // ReminderNotification also posts with id 0, so whichever of the two posts last
            // replaces the other.
            manager.notify(0, mBuilder.build());
        }
    }
}
