/*
 * Starts WebViewActivity with url and title extras. Checks that the title appears on the action
 * bar, that the WebView loads exactly that url, and that Up finishes the activity.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garvolix.mrbeancartoonsvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheUrlUnderItsTitleAndUpGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://app-host.example/app/privacypolicy.html")
                .putExtra("title", "Privacy Policy");
        // Unlike setupActivity, buildActivity passes this intent so its extras reach onCreate, and
        // setup() runs it through create, start and resume.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Privacy Policy", page.getSupportActionBar().getTitle());
        // getLastLoadedUrl reads what Robolectric's WebView shadow recorded, since no page is
        // actually fetched.
        assertEquals("http://app-host.example/app/privacypolicy.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }
}
