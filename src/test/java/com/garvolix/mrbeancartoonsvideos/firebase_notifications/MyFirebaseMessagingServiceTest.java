/*
 * Checks MyFirebaseMessagingService. A new token must be logged under NEW_TOKEN, and a data-only
 * message must post nothing. A message with a notification part must post one notification titled
 * with the app's name and carrying the body, and a tap on it must open SplashScreenActivity. One
 * notification manager shadow is read throughout, so the counts and the index-0 lookups depend on
 * the order in which the three messages arrive.
 */
package com.garvolix.mrbeancartoonsvideos.firebase_notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.activity.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void onlyAMessageWithANotificationPartPostsOneThatOpensTheSplashScreen() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ShadowNotificationManager posted =
                shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

        service.onNewToken("new-token");
        // This message has a data map but a null notification part, and the count check that
        // follows shows it is ignored.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("episode", "25"), null));
        assertEquals(0, posted.size());
        assertEquals("new-token", ShadowLog.getLogsForTag("NEW_TOKEN").get(0).msg);

        service.onMessageReceived(new RemoteMessage("sender", Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("New episode", "Stuck in a Tree is out now")));
        assertEquals(1, posted.size());
        Notification notification = posted.getAllNotifications().get(0);
        // The title comes from the app_name resource, not from the message's own title "New
        // episode".
        assertEquals(service.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stuck in a Tree is out now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // a percent sign in the body is shown as sent
        service.onMessageReceived(new RemoteMessage("sender", Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("Sale", "Rated 100% funny")));
        // The body is read here from the big-text extra, so the expanded form of the notification
        // must also carry the text unchanged.
        assertEquals("Rated 100% funny", posted.getAllNotifications().get(0).extras
                .getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}
