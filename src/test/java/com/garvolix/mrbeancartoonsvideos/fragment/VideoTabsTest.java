/*
 * Drives the three video tabs of HomeActivity's pager against the signed-in stub server. The first
 * test scrolls each list one finger step at a time until four pages have been answered. It checks
 * the tab's first ten titles and that 25 distinct titles appeared, then visits the account tab and
 * walks back, checking each tab's title and that rows keep their positions. The second test
 * detaches and reattaches each tab's fragment, checks the rows survive, then makes one page
 * request fail and checks that scrolling to the end fetches it again. The third checks the
 * placeholders.
 */
package com.garvolix.mrbeancartoonsvideos.fragment;

import static com.garvolix.mrbeancartoonsvideos.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.StubServerRule;
import com.garvolix.mrbeancartoonsvideos.activity.HomeActivity;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Home (newest first), Most Viewed and Top Rated tabs against the server stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabsTest {

    private static final int[] LISTS = {R.id.home_videos_recyclerview, R.id.viewcount_videos_recyclerview,
            R.id.rating_videos_recyclerview};
    private static final int[] PLACEHOLDERS = {R.id.home_placeholder, R.id.viewcount_placeholder,
            R.id.rating_placeholder};
    private static final int[] TAB_TITLES = {R.string.tab1, R.string.tab2, R.string.tab3};
    /**
     * Each tab logs each server answer under its own tag here, so counting a tag's log entries
     * counts the pages that tab has received.
     */
    private static final String[] RESPONSE_TAGS = {"JSON response-date", "JSON response-viewCount",
            "JSON res-rating"};
    /**
     * The first ten titles of each tab, in that tab's own sort order. Ten is also the page size
     * that the later before-plus-ten check relies on.
     */
    private static final String[][] FIRST_PAGES = {
            {"Stuck in a Tree", "The Sandcastle", "The Street Mime", "Camping with Bears", "The Old Map",
                    "Valentine's Card", "The Big Tidy-up", "First Time on Skis", "Talent Show", "The Vanishing Van"},
            {"Snip Snip", "The Neighbour's Parrot", "The Sandcastle", "The Old Map", "Salt & Pepper",
                    "Sports Day", "The Vanishing Van", "Camping with Bears", "Talent Show", "Frozen Scooter"},
            {"The Neighbour's Parrot", "Frozen Scooter", "Trolley Race", "The Missing Painting",
                    "Grandpa's Birthday", "Salt & Pepper", "Snip Snip", "The Vanishing Van", "First Time on Skis",
                    "Camping with Bears"}};

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void eachTabShowsEveryVideoOnceWhenScrolledToTheEndAndKeepsItsRowsAfterVisitingAccount() throws Exception {
        server.signIn();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_home);
        List<List<String>> shown = new ArrayList<>();

        for (int tab = 0; tab < LISTS.length; tab++) {
            pager.setCurrentItem(tab);
            final int listId = LISTS[tab];
            // The list may not exist yet when a tab is first selected, and its adapter is set only
            // once the first answer is bound.
            waitFor(() -> home.findViewById(listId) != null
                    && ((RecyclerView) home.findViewById(listId)).getAdapter() != null);
            List<String> titles = scrollToTheEnd((RecyclerView) home.findViewById(listId), RESPONSE_TAGS[tab]);
            assertEquals(Arrays.asList(FIRST_PAGES[tab]), titles.subList(0, 10));
            // Every video in the catalogue gives 25 distinct titles. The full list is the failure
            // message, so a short set can be inspected.
            assertEquals(titles.toString(), 25, new HashSet<>(titles).size());
            shown.add(titles);
        }

        // Index 3 is the account tab. Going there and back means the pager must bring the video
        // tabs back, which the row checks below test.
        pager.setCurrentItem(3);
        for (int tab = LISTS.length - 1; tab >= 0; tab--) {
            pager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(home.getString(TAB_TITLES[tab]), home.getSupportActionBar().getTitle());
            RecyclerView list = (RecyclerView) home.findViewById(LISTS[tab]);
            assertTrue(list.getChildCount() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // getChildAdapterPosition maps each visible row to the position recorded while
                // scrolling, so rows must return at the same positions and not just with the same
                // titles.
                assertEquals(shown.get(tab).get(list.getChildAdapterPosition(row)), title(row));
            }
        }
    }

    @Test
    public void eachTabKeepsItsRowsWhenItsViewIsRebuiltAndAsksAgainForAPageThatFailed() throws Exception {
        server.signIn();
        String baseUrl = AppConfig.baseUrl;
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_home);
        FragmentManager fragments = home.getSupportFragmentManager();

        for (int tab = 0; tab < LISTS.length; tab++) {
            pager.setCurrentItem(tab);
            final int listId = LISTS[tab];
            waitFor(() -> home.findViewById(listId) != null
                    && ((RecyclerView) home.findViewById(listId)).getAdapter() != null);

            // the pager detaches and attaches a tab as this does
            Fragment fragment = fragments.findFragmentByTag("android:switcher:" + R.id.viewpager_home + ":" + tab);
            List<String> before = StubServerRule.shownTitles((RecyclerView) home.findViewById(listId));
            // commitNow runs each transaction at once, so the view is torn down and rebuilt before
            // the list is looked up again.
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // The list is taken from the fragment's new view rather than from the activity,
            // because the detached view is gone.
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(listId);
            assertEquals(before, StubServerRule.shownTitles(list));

            // the next page fails; scrolling back to the end asks for it again
            AppConfig.baseUrl = StubServerRule.unreachableUrl();
            // The Volley log count is taken before scrolling, so the wait below can spot the one
            // new failure.
            int errors = ShadowLog.getLogsForTag("Volley").size();
            // Steps of 40 pixels, as a finger would move, until the list's end is on screen and
            // the next page is requested.
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, 40);
            }
            waitFor(() -> ShadowLog.getLogsForTag("Volley").size() > errors);
            // The real base URL is put back before scrolling again, so the repeated request can
            // reach the server.
            AppConfig.baseUrl = baseUrl;
            // Scrolling up and back down reaches the end again, which must request the failed page
            // once more. For example, with 10 titles before, the count must reach exactly 20.
            list.scrollBy(0, -40);
            list.scrollBy(0, 40);
            waitFor(() -> list.getAdapter().getItemCount() > before.size());
            assertEquals(before.size() + 10, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void eachTabShowsItsPlaceholderWhenTheServerAnswersFalseOrCannotBeReached() throws Exception {
        server.signIn();
        // An unknown token makes the server answer false. The second activity also gets an
        // unreachable URL, so both a false answer and a failed request must show placeholders.
        AppConfig.token = "not the device's token";
        showsEachPlaceholder(Robolectric.setupActivity(HomeActivity.class));
        AppConfig.baseUrl = StubServerRule.unreachableUrl();
        showsEachPlaceholder(Robolectric.setupActivity(HomeActivity.class));
    }

    /**
     * Selects each tab in turn and waits until its placeholder exists and is visible.
     */
    private static void showsEachPlaceholder(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_home);

        for (int tab = 0; tab < PLACEHOLDERS.length; tab++) {
            pager.setCurrentItem(tab);
            final int placeholderId = PLACEHOLDERS[tab];
            waitFor(() -> home.findViewById(placeholderId) != null
                    && home.findViewById(placeholderId).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Scrolls a list a little at a time, as a finger does, until its end is on screen and the server
     * has answered its four pages; the finger passes the third page's end before the fourth, which
     * has no rows, arrives. Answers the title that each position showed on screen.
     */
    private static List<String> scrollToTheEnd(RecyclerView list, String responseTag) throws InterruptedException {
        // A TreeMap keyed by adapter position keeps titles in list order and holds each position
        // once, however often it is seen on screen.
        Map<Integer, String> shown = new TreeMap<>();
        // The loop stops once three answers are in and the list cannot scroll further. The
        // 1000-step cap, about 40000 pixels, bounds a list that never ends.
        for (int step = 0; step < 1000 && (answers(responseTag) < 3 || list.canScrollVertically(1)); step++) {
            rowsOnScreen(list, shown);
            list.scrollBy(0, 40);
            // While pages are still due, each step lets 16 ms of main-looper time pass and sleeps
            // 10 ms, so the background answer can arrive. After the third answer, scrolling runs
            // with no pause.
            if (answers(responseTag) < 3) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(10);
            }
        }
        // The fourth, empty answer is asked for by the last scroll and may still be in flight when
        // the loop ends, so it is awaited before the final read.
        waitFor(() -> answers(responseTag) == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        rowsOnScreen(list, shown);
        return new ArrayList<>(shown.values());
    }

    private static int answers(String responseTag) {
        return ShadowLog.getLogsForTag(responseTag).size();
    }

    private static void rowsOnScreen(RecyclerView list, Map<Integer, String> shown) {
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.put(list.getChildAdapterPosition(list.getChildAt(i)), title(list.getChildAt(i)));
        }
    }

    /**
     * Every row in these lists must have a txt_video_title view, or the cast and read fail.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_video_title)).getText().toString();
    }
}
