package com.garvolix.mrbeancartoonsvideos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.garvolix.mrbeancartoonsvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensWithFourTitledTabsAndTheHomeList() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);

        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager_home)).getAdapter();
        int[] titles = {R.string.tab1, R.string.tab2, R.string.tab3, R.string.account};
        assertEquals(titles.length, tabs.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), tabs.getPageTitle(i));
        }
        assertTrue(activity.findViewById(R.id.home_videos_recyclerview).isShown());
        assertEquals(activity.getString(R.string.tab1), activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.home_placeholder) != null);
    }
}
