/*
 * Fires the alarm that SplashScreenActivity schedules. Checks that exactly one notification is
 * posted, that its text starts with one of the known lines, and that a tap on it opens the splash
 * screen. Lines are matched by their start only, so the words after each start are not checked.
 */
package com.garvolix.mrbeancartoonsvideos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.garvolix.mrbeancartoonsvideos.activity.SplashScreenActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {

    /**
     * Each line of the list up to the product's name.
     */
    private static final List<String> LINE_STARTS = Arrays.asList(
            "Watch the best ",
            "Laugh out loud with the best ",
            "Enjoy the best ",
            "Unwind and De-stress with the best ",
            "Get your daily dose of ");

    @Test
    public void theSplashScreensAlarmPostsOneOfTheLinesThatOpensTheSplashScreen() throws Exception {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        ShadowNotificationManager posted =
                shadowOf((NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE));

        // Sending the alarm's PendingIntent delivers what AlarmManager would deliver at the
        // trigger time, without waiting for it.
        shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation.send();
        // Idling the main looper lets the delivered broadcast be handled before the notification
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, posted.size());
        Notification notification = posted.getAllNotifications().get(0);
        String line = notification.extras.getString(Notification.EXTRA_TEXT);
        // The posted text is the failure message, so a line that matches no start shows what was
        // actually posted.
        assertTrue(line, LINE_STARTS.stream().anyMatch(line::startsWith));
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
