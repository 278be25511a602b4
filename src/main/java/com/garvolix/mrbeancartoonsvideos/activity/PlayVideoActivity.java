/*
 * Plays one video by loading its embed page in a WebView with JavaScript on. The video id comes
 * from the "current_video_id" extra, and the toolbar's Up arrow acts as Back.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvolix.mrbeancartoonsvideos.R;

/**
 * Plays the video in "current_video_id" by loading its embed page in a WebView. Up goes back.
 */
public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_play_video);
        setSupportActionBar(toolbar);
        // The check guards the later call, because getSupportActionBar is declared as possibly
        // null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        WebView playerView = (WebView) findViewById(R.id.player_webview);
        playerView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of passing links
        // to another app.
        playerView.setWebViewClient(new WebViewClient());
        // The address is the embed prefix followed by the raw id. If the extra is absent, string
        // concatenation appends the text null.
        playerView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("current_video_id"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled above. Handling it as Back returns to
        // whichever screen started the player.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
