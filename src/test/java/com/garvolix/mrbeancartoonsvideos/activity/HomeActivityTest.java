/*
 * Checks HomeActivity against StubServerRule's server, which is started fresh for each test with
 * empty credentials. The tests cover the four tab titles and the visible Home list. They also
 * check that tapping a row starts the player with the right extras and address, and that the
 * search action opens the search screen.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import static com.garvolix.mrbeancartoonsvideos.StubServerRule.row;
import static com.garvolix.mrbeancartoonsvideos.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.StubServerRule;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void opensWithFourTitledTabsAndTheHomeList() {
        // No signIn here, so the token stays empty. The test checks only the layout and the
        // titles, not any loaded videos.
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);

        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager_home)).getAdapter();
        int[] titles = {R.string.tab1, R.string.tab2, R.string.tab3, R.string.account};
        // The expected titles repeat TAB_TITLES, so a change of order or count there must be made
        // here too.
        assertEquals(titles.length, tabs.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), tabs.getPageTitle(i));
        }
        assertTrue(activity.findViewById(R.id.home_videos_recyclerview).isShown());
        assertEquals(activity.getString(R.string.tab1), activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.home_placeholder) != null);
    }

    @Test
    public void tappingAVideoOpensThePlayerOnIt() {
        // Signing in first sets the token before the Home tab asks for its list. Without it, the
        // wait below would time out.
        server.signIn();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.home_videos_recyclerview);
        waitFor(() -> list.getAdapter() != null);

        // The click goes through the row's handler to onPair, which starts the player.
        row(list, 0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The id of the first video in the catalogue the server loads, in the order the Home list
        // shows them.
        assertEquals("e159fb9171a", play.getStringExtra("current_video_id"));
        assertEquals(AppConfig.TAB1, play.getStringExtra("page_type"));

        // Feeding the same intent to the player checks that the id reaches the embed address
        // unchanged.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        WebView playerView = (WebView) player.findViewById(R.id.player_webview);
        assertEquals("https://www.youtube.com/embed/e159fb9171a", shadowOf(playerView).getLastLoadedUrl());
    }

    @Test
    public void theSearchActionOpensTheSearchScreen() {
        // The search action needs no server answer, so no sign-in is done.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        ((Toolbar) home.findViewById(R.id.toolbar_home)).getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchVideoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
