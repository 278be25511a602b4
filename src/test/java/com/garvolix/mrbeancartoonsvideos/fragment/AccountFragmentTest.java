/*
 * Opens HomeActivity, moves its pager to the account tab and taps each of the five account rows in
 * turn. The rows must start HistoryActivity, FavoriteActivity, a view of the social-media link, a
 * share chooser and WebViewActivity with the privacy policy. The share row is tapped twice: first
 * when no app can take a plain-text send, then after one is registered with Robolectric's package
 * manager. Each check takes the next started intent, so the order of taps and checks must match.
 */
package com.garvolix.mrbeancartoonsvideos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.activity.FavoriteActivity;
import com.garvolix.mrbeancartoonsvideos.activity.HistoryActivity;
import com.garvolix.mrbeancartoonsvideos.activity.HomeActivity;
import com.garvolix.mrbeancartoonsvideos.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @Test
    public void theFiveRowsOpenHistoryFavoritesTheSocialPageAShareAndThePrivacyPolicy() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // swiped to, one tab at a time
        for (int tab = 1; tab <= 3; tab++) {
            ((ViewPager) home.findViewById(R.id.viewpager_home)).setCurrentItem(tab);
            // Idling after each step lets the page change, and any fragment it creates, settle
            // before the next tab is selected.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 3 is the account tab, and the action bar must show its title.
        assertEquals(home.getString(R.string.account), home.getSupportActionBar().getTitle());
        ShadowActivity started = shadowOf(home);

        home.findViewById(R.id.history_layout).performClick();
        assertEquals(HistoryActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.favorite_layout).performClick();
        assertEquals(FavoriteActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.fb_layout).performClick();
        Intent social = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(Uri.parse(home.getString(R.string.social_media_link)), social.getData());

        // no app takes a text/plain send: the tap does nothing
        home.findViewById(R.id.share_layout).performClick();
        assertNull(started.getNextStartedActivity());
        // A made-up component, so the chooser check depends on no real app being installed.
        ComponentName sharer = new ComponentName("com.example.sharer", "com.example.sharer.ShareActivity");
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        sends.addDataType("text/plain");
        // The activity is added before its filter, because Robolectric's
        // addIntentFilterForActivity throws for a component it does not yet know.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(sharer, sends);
        home.findViewById(R.id.share_layout).performClick();
        Intent chooser = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent under EXTRA_INTENT, so the type is read from that
        // inner intent and not from the chooser.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        home.findViewById(R.id.privacypolicy_layout).performClick();
        Intent policy = started.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        // The URL is compared literally, so it must match exactly the one the privacy-policy row
        // builds.
        assertEquals("http://app-host.example/app/privacypolicy.html", policy.getStringExtra("url"));
        assertEquals(home.getString(R.string.privacypolicy), policy.getStringExtra("title"));
    }
}
