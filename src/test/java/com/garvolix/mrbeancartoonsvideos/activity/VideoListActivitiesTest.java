/*
 * Drives HistoryActivity and FavoriteActivity against the signed-in stub server. Each must list
 * its titles unescaped and in server order. A tap must open PlayVideoActivity with the first row's
 * id, the page type and the calling screen, and the list must then finish. Each must also show its
 * placeholder when the server answers false. The opensTheFirstRow helper holds the steps both
 * lists share. The last test checks that Up finishes HistoryActivity and records its screen name
 * with the application's analytics.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import static com.garvolix.mrbeancartoonsvideos.StubServerRule.row;
import static com.garvolix.mrbeancartoonsvideos.StubServerRule.shownTitles;
import static com.garvolix.mrbeancartoonsvideos.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.StubServerRule;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;
import com.garvolix.mrbeancartoonsvideos.utils.VolleyQueue;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * HistoryActivity and FavoriteActivity, which list the server's watch history and favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivitiesTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void historyListsUnescapedTitlesAndATapOpensThePlayerAndClosesTheList() {
        server.signIn();
        // The apostrophe in these titles is what shows unescaping took place. The order must match
        // the server's history order exactly.
        opensTheFirstRow(HistoryActivity.class, R.id.history_videos_recyclerview,
                Arrays.asList("Stuck in a Tree", "Snip Snip", "The Neighbour's Parrot"), "e159fb9171a", "history",
                "History");
    }

    @Test
    public void favoritesListUnescapedTitlesAndATapOpensThePlayerAndClosesTheList() {
        server.signIn();
        opensTheFirstRow(FavoriteActivity.class, R.id.favorite_videos_recyclerview,
                Arrays.asList("Grandpa's Birthday", "Salt & Pepper", "Rooftop Chase", "The Old Map"),
                "295c82a25a4", "favorites", "Favorite");
    }

    @Test
    public void bothShowTheirPlaceholderWhenTheServerAnswersFalse() {
        server.signIn();
        // The server does not recognise this token and answers false, which both screens must turn
        // into a visible placeholder.
        AppConfig.token = "not the device's token";
        View history = Robolectric.setupActivity(HistoryActivity.class).findViewById(R.id.history_placeholder);
        View favorites = Robolectric.setupActivity(FavoriteActivity.class).findViewById(R.id.fav_placeholder);
        // Both activities are created before the wait, so their requests run side by side and one
        // wait covers both.
        waitFor(() -> history.getVisibility() == View.VISIBLE && favorites.getVisibility() == View.VISIBLE);
    }

    @Test
    public void upGoesBackAndRecordsTheScreenName() {
        // There is no sign-in here, because this check needs only the menu handling and no server
        // answer.
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        history.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(history.isFinishing());
        // Up must record the activity's simple class name as the current analytics screen.
        assertEquals("HistoryActivity", ((VolleyQueue) history.getApplication()).getAnalytics().getCurrentScreen());
    }

    /**
     * Waits for an adapter on the list, taken as the sign that the server's answer has been bound.
     * It then compares every shown title in order, taps row 0 and checks all three extras of the
     * player intent.
     */
    private static void opensTheFirstRow(Class<? extends AppCompatActivity> screen, int listId, List<String> titles,
                                         String firstId, String pageType, String callingActivity) {
        AppCompatActivity activity = Robolectric.setupActivity(screen);
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(titles, shownTitles(list));

        row(list, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(firstId, play.getStringExtra("current_video_id"));
        assertEquals(pageType, play.getStringExtra("page_type"));
        assertEquals(callingActivity, play.getStringExtra("calling_activity"));
        // The list screen closes itself once it has opened the player.
        assertTrue(activity.isFinishing());
    }
}
