/*
 * Posts a reminder notification each time the receiver gets a broadcast, showing one of five fixed
 * lines picked at random. Tapping it opens SplashScreenActivity as the launcher would. It uses the
 * same notification id 0 and the same pending-intent request code 1 as the messaging service, so a
 * reminder and a pushed message replace each other rather than stacking.
 */
package com.garvolix.mrbeancartoonsvideos.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.activity.SplashScreenActivity;

public class ReminderNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CharSequence[] sequences = new CharSequence[]{
                "Watch the best Mr.Bean Cartoons",
                "Laugh out loud with the best Mr.Bean Cartoons",
                "Enjoy the best Mr.Bean Cartoons",
                "Unwind and De-stress with the best Mr.Bean Cartoons",
                "Get your daily dose of Mr.Bean Cartoons"
        };

        // Math.random() lies in [0,1), so the product lies in [0,5) and the cast truncates it to
        // 0..4. For example, 0.99 * 5 = 4.95 gives 4. Adding lines to the array widens the range
        // without other changes.
        int index = (int) (Math.random() * sequences.length);

        Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|
                Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // The chosen line serves as both the expanded text and the collapsed text, so the two
        // views always agree.
        style.bigText(sequences[index]);
        style.setBigContentTitle(context.getString(R.string.app_name));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,"")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)
                .setColor(ContextCompat.getColor(context, R.color.windowBackground))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(sequences[index])
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setStyle(style)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 makes each new reminder replace the previous one instead of adding another entry.
        manager.notify(0, mBuilder.build());
    }
}
