/*
 * Shows one web page under a toolbar. The page address and toolbar title come from the launching
 * intent's "url" and "title" extras, as AccountFragment supplies for its privacy page. Two banner
 * ads are requested alongside, and each is shown once it loads.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.utils.VolleyQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WebViewActivity extends AppCompatActivity {

    String url, title;
    WebView webView;
    private AdView topAdView, bottomAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_layout);

        // getExtras returns null when the intent carries no extras, so callers have to pass both
        // values.
        url = getIntent().getExtras().getString("url");

        title = getIntent().getExtras().getString("title");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_webview);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }

        webView = (WebView) findViewById(R.id.webView);
        // With a WebViewClient set, links tapped in the page load in this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        // Load the banner ads.

        AdRequest adRequest = new AdRequest.Builder().build();

        topAdView = (AdView) findViewById(R.id.adView_webview_top);
        topAdView.loadAd(adRequest);

        bottomAdView = (AdView) findViewById(R.id.adView_webview_bottom);
        bottomAdView.loadAd(adRequest);

        // Visibility is switched on only from onAdLoaded; an ad that fails to load leaves its view
        // as the layout set it.
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                topAdView.setVisibility(View.VISIBLE);
            }
        });

        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bottomAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:

                // The up arrow records the screen name and then goes back as the back key would,
                // returning to the caller.
                FirebaseAnalytics mFirebaseAnalytics = ((VolleyQueue)getApplication()).getAnalytics();

                mFirebaseAnalytics.setCurrentScreen(this, "WebViewActivity", null /* class override */);
                Log.d("FAnalytics", "setCurrentScreen: WebViewActivity");
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
