/*
 * Checks how SplashScreenActivity launches under Robolectric. After a sign-in through the
 * StubServerRule it schedules a daily ReminderNotification alarm at 13:03, opens HomeActivity two
 * seconds later and finishes itself. It also keeps its stored android_uuid from one launch to the
 * next. A second test shows that a rejected access code or an unreachable base URL leaves
 * AppConfig's secret key and token empty, yet home still opens on the same two-second timer. The
 * access code is a static field shared by every test, so it is put back in a finally block.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garvolix.mrbeancartoonsvideos.StubServerRule;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;
import com.garvolix.mrbeancartoonsvideos.utils.ReminderNotification;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void launchSetsTheReminderRegistersOnceAndOpensHomeTwoSecondsAfterTheKey() {
        // The clock is read before sign-in so the bounds on the trigger time below are measured
        // from a moment no later than when the alarm was scheduled. The lower bound allows one
        // second of slack.
        long launched = System.currentTimeMillis();
        SplashScreenActivity splash = server.signIn();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(splash);
        // The empty default means the key was never written, so the two non-empty checks prove
        // that sign-in stored both a uuid and a ref id.
        String uuid = preferences.getString("android_uuid", "");
        String refId = AppConfig.androidRefId;
        assertFalse(uuid.isEmpty());
        assertFalse(refId.isEmpty());

        // This reads the alarm that Robolectric's shadow recorded. If the splash scheduled none,
        // this is null and the next reads fail.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar reminder = Calendar.getInstance();
        reminder.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(13, reminder.get(Calendar.HOUR_OF_DAY));
        assertEquals(3, reminder.get(Calendar.MINUTE));
        assertEquals(0, reminder.get(Calendar.SECOND));
        // today's 13:03 while it is ahead, else tomorrow's
        assertTrue(alarm.getTriggerAtMs() >= launched - 1000
                && alarm.getTriggerAtMs() <= launched + AlarmManager.INTERVAL_DAY);
        // An interval of exactly one day makes the reminder repeat at the same clock time each
        // day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(ReminderNotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Nothing may have started before the looper is moved on by exactly 2000 ms of simulated
        // time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Finishing the splash keeps it off the back stack, so Back from home does not return to
        // it.
        assertTrue(splash.isFinishing());

        // the next launch keeps the uuid, so the server keeps the device's ref id
        AppConfig.token = "";
        // The token was cleared just before this call, so this second sign-in starts with no
        // token, as a fresh launch would.
        server.signIn();
        assertEquals(uuid, preferences.getString("android_uuid", ""));
        assertEquals(refId, AppConfig.androidRefId);
    }

    @Test
    public void aWrongAccessCodeOrNoServerGetsNoKeyButStillOpensHome() throws Exception {
        String accessCode = AppConfig.secureAccessCode;
        // This is any string other than the app's own code, so the key request must be refused.
        AppConfig.secureAccessCode = "not the app's code";
        try {
            SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
            // Waits until the key response has been logged under this tag, so the checks below see
            // a finished request and not one still in flight.
            StubServerRule.waitFor(() -> !ShadowLog.getLogsForTag("JSON response-key").isEmpty());
            assertOpensHomeTwoSecondsLater(splash);

            assertEquals("", AppConfig.secretKey);
            assertEquals("", AppConfig.token);
        } finally {
            AppConfig.secureAccessCode = accessCode;
        }

        // An unreachable base URL makes the request fail, and Volley logs the failure under its
        // own tag, which the wait below watches.
        AppConfig.baseUrl = StubServerRule.unreachableUrl();
        SplashScreenActivity offline = Robolectric.setupActivity(SplashScreenActivity.class);
        StubServerRule.waitFor(() -> !ShadowLog.getLogsForTag("Volley").isEmpty());
        assertOpensHomeTwoSecondsLater(offline);
        assertEquals("", AppConfig.secretKey);
    }

    /**
     * Moves on 1900 ms and then 100 ms, to show the handoff happens at the two-second mark and not
     * before. For example, a 1500 ms delay would fail the null check.
     */
    private static void assertOpensHomeTwoSecondsLater(SplashScreenActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
