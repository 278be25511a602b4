package com.garvolix.mrbeancartoonsvideos.fragment;

import static com.garvolix.mrbeancartoonsvideos.StubServerRule.shownTitles;
import static com.garvolix.mrbeancartoonsvideos.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.StubServerRule;
import com.garvolix.mrbeancartoonsvideos.activity.HomeActivity;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Home (newest first), Most Viewed and Top Rated tabs against the server stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabsTest {

    private static final int[] LISTS = {R.id.home_videos_recyclerview, R.id.viewcount_videos_recyclerview,
            R.id.rating_videos_recyclerview};
    private static final int[] PLACEHOLDERS = {R.id.home_placeholder, R.id.viewcount_placeholder,
            R.id.rating_placeholder};
    private static final String[][] FIRST_PAGES = {
            {"Fish Food", "The Bus Stop", "Mime Games", "Wild Bean", "Treasure Hunt", "Bean in Love",
                    "Spring Clean", "Ski Trip", "Magic Trick", "Missing Car"},
            {"The Haircut", "Mrs Wicket's Cat", "The Bus Stop", "Treasure Hunt", "Bean & the Big Armchair",
                    "Young Bean", "Missing Car", "Wild Bean", "Magic Trick", "Car Trouble"},
            {"Mrs Wicket's Cat", "Car Trouble", "Super Trolley", "Art Thief", "Teddy's Birthday",
                    "Bean & the Big Armchair", "The Haircut", "Missing Car", "Ski Trip", "Wild Bean"}};

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void eachTabListsItsFirstTenInServerOrderAndTheNextTenWhenScrolledToTheEnd() {
        server.signIn();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_home);

        for (int tab = 0; tab < LISTS.length; tab++) {
            pager.setCurrentItem(tab);
            final int listId = LISTS[tab];
            waitFor(() -> home.findViewById(listId) != null
                    && ((RecyclerView) home.findViewById(listId)).getAdapter() != null);
            RecyclerView list = (RecyclerView) home.findViewById(listId);
            assertEquals(Arrays.asList(FIRST_PAGES[tab]), shownTitles(list));

            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemCount() == 20);
            assertEquals(Arrays.asList(FIRST_PAGES[tab]), shownTitles(list).subList(0, 10));
        }
    }

    @Test
    public void eachTabShowsItsPlaceholderWhenTheServerAnswersFalse() {
        server.signIn();
        AppConfig.token = "not the device's token";
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_home);

        for (int tab = 0; tab < PLACEHOLDERS.length; tab++) {
            pager.setCurrentItem(tab);
            final int placeholderId = PLACEHOLDERS[tab];
            waitFor(() -> home.findViewById(placeholderId) != null
                    && home.findViewById(placeholderId).getVisibility() == View.VISIBLE);
        }
    }
}
