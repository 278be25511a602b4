/*
 * Shows four tabs in a ViewPager whose adapter builds each tab's fragment by position and takes
 * its title from TAB_TITLES. The offscreen limit keeps all four pages alive together. A tab
 * reports a tapped video through onPair, which starts PlayVideoActivity with the video id, page
 * type and this screen's name as extras. The search action is added to the toolbar in code, and
 * choosing it starts SearchVideoActivity.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.fragment.AccountFragment;
import com.garvolix.mrbeancartoonsvideos.fragment.HomeFragment;
import com.garvolix.mrbeancartoonsvideos.fragment.RatingFragment;
import com.garvolix.mrbeancartoonsvideos.fragment.ViewCountFragment;
import com.garvolix.mrbeancartoonsvideos.utils.PairCallback;

/**
 * Main screen: the Home, Most Viewed, Top Rated and Account tabs in a ViewPager under the toolbar.
 * A video tapped on a tab comes to onPair; the search action opens SearchVideoActivity.
 */
public class HomeActivity extends AppCompatActivity implements PairCallback {

    /**
     * The order must match the positions in getItem, because index i gives tab i its title. The
     * length also sets the tab count.
     */
    private static final int[] TAB_TITLES = {R.string.tab1, R.string.tab2, R.string.tab3, R.string.account};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        // With four pages, a limit of 3 lets every page be created at once and stay alive while
        // swiping, so each tab keeps the list it has loaded.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount keeps positions within 0 to 3, so the default branch only ever serves
                // position 3, the Account tab.
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new ViewCountFragment();
                    case 2:
                        return new RatingFragment();
                    default:
                        return new AccountFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The pager asks only for positions below getCount, so the index is always within
                // the array.
                return getString(TAB_TITLES[position]);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets the id action_search, which onOptionsItemSelected matches and the tests
        // trigger through the toolbar menu. IF_ROOM shows the icon on the toolbar when it fits and
        // moves it to the overflow otherwise.
        menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.search_hint)
                .setIcon(android.R.drawable.ic_menu_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(HomeActivity.this, SearchVideoActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPair(String videoId, String pageType) {
        Intent intent = new Intent(HomeActivity.this, PlayVideoActivity.class);
        // PlayVideoActivity reads this key to build the player address. page_type is passed on as
        // the tab gave it, for example AppConfig.TAB1 from the Home tab.
        intent.putExtra("current_video_id", videoId);
        intent.putExtra("page_type", pageType);
        intent.putExtra("calling_activity", "Home");
        startActivity(intent);
    }

}
