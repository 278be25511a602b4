/*
 * Runs the app's start as a launch would: signs in through the splash screen, then moves the main
 * looper two seconds ahead. It then builds HomeActivity from the intent the splash screen started
 * and waits for the Home list to get its adapter. Finally it prints the toolbar title, each tab
 * title and one line per listed video.
 */
package com.garvolix.mrbeancartoonsvideos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvolix.mrbeancartoonsvideos.activity.HomeActivity;
import com.garvolix.mrbeancartoonsvideos.activity.SplashScreenActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as its host does, against the server stand-in, and prints what the home
 * screen shows. Not part of the test run; start it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void start() {
        // signIn returns only once AppConfig.token is non-empty, so later requests carry
        // credentials.
        SplashScreenActivity splash = server.signIn();
        // Advances the main looper's clock by 2000 ms, running every task posted within that span,
        // so the splash screen's start of the next activity has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Building from the started intent keeps any extras the splash screen passed. setup runs
        // create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.home_videos_recyclerview);
        // The adapter is set only once the server's answer reaches the main looper, so the rows
        // exist after this wait.
        StubServerRule.waitFor(() -> list.getAdapter() != null);

        System.out.println("Toolbar: " + home.getSupportActionBar().getTitle());
        PagerAdapter tabs = ((ViewPager) home.findViewById(R.id.viewpager_home)).getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getPageTitle(i));
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row binds a new holder through the list's own adapter, so every item can be read
            // whether or not it is laid out on screen.
            View row = StubServerRule.row(list, i);
            System.out.println((i + 1) + ". " + text(row, R.id.txt_video_title) + " | " + text(row, R.id.txtChannelName)
                    + " | " + text(row, R.id.txtVideoViews) + " | " + text(row, R.id.txtVideoPublishDate)
                    + " | " + text(row, R.id.duration));
        }
    }

    /**
     * The cast requires the view with this id in the row layout to be a TextView.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
