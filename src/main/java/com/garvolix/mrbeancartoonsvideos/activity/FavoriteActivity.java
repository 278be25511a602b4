/*
 * Loads the user's favorite videos from the server and shows them in a list, with banner ads above
 * and below and an interstitial ad before playback. onCreate sets the layout and calls initViews,
 * which sets up the toolbar and list, starts loadFavorites and then loads the ads. loadFavorites
 * posts the AppConfig credentials through the shared Volley queue. Each parsed Video is appended
 * to the videos field, which backs a VideoAdapter created with the "favorites" tab type and this
 * activity as click callback. A tap comes back through onPair, which shows the interstitial if it
 * is ready or opens PlayVideoActivity at once.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.adapter.VideoAdapter;
import com.garvolix.mrbeancartoonsvideos.model.Video;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;
import com.garvolix.mrbeancartoonsvideos.utils.PairCallback;
import com.garvolix.mrbeancartoonsvideos.utils.VolleyQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends AppCompatActivity implements PairCallback {

    /**
     * Gets a vertical LinearLayoutManager in initViews, but gets its adapter only after a
     * successful response.
     */
    RecyclerView videoList;
    RelativeLayout refreshLayout;
    /**
     * Shown when the list is still empty after a response or on a request error, and hidden once
     * at least one video has been parsed.
     */
    TextView placeholderView;
    VideoAdapter adapter;
    private AdView topAdView;
    private AdView bottomAdView;
    private InterstitialAd interstitialAd;
    /**
     * Holds this activity and is handed to VideoAdapter, so row taps come back to onPair.
     */
    private PairCallback clickListener;
    /**
     * Shared with the adapter by reference. Each successful response appends to it, and its size
     * decides whether the placeholder shows.
     */
    private List<Object> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        initViews();
    }

    /**
     * The toolbar Up arrow reports this screen to analytics and then acts as Back. The cast
     * requires the app's Application object to be a VolleyQueue. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((VolleyQueue) this.getApplication()).getAnalytics()
                        .setCurrentScreen(this, "FavoriteActivity", null);
                Log.d("FAnalytics", "setCurrentScreen: FavoriteActivity");
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_favorite);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the Up arrow and the title are set only when an
        // action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.favorites));
        }

        videoList = (RecyclerView) findViewById(R.id.favorite_videos_recyclerview);
        videoList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        refreshLayout = (RelativeLayout) findViewById(R.id.swipeRefreshLayout_favorite);

        // Assigned before loadFavorites so the adapter built in the response callback receives a
        // non-null listener.
        clickListener = this;
        placeholderView = (TextView) findViewById(R.id.fav_placeholder);

        // The request runs asynchronously, and its callbacks use placeholderView and videoList, so
        // this call must stay after both are bound.
        loadFavorites();

        // Ad load
        AdRequest adRequest = new AdRequest.Builder().build();

        // Both banners share one AdRequest, and each becomes visible only from its own onAdLoaded
        // callback.
        topAdView = (AdView) findViewById(R.id.adView_fav_top);
        topAdView.loadAd(adRequest);
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                topAdView.setVisibility(View.VISIBLE);
            }
        });

        bottomAdView = (AdView) findViewById(R.id.adView_fav_bottom);
        bottomAdView.loadAd(adRequest);
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bottomAdView.setVisibility(View.VISIBLE);
            }
        });

        // Preloaded so onPair can check isLoaded. If loading hasn't finished by the first tap, the
        // player opens without an ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called by VideoAdapter when a row is tapped, with the video id and the page type, which is
     * "favorites" for this list.
     */
    @Override
    public void onPair(final String videoId, final String pageType) {

        // When the ad is loaded, it is shown and nothing starts here; navigation is
        // left to the listener set below. Otherwise the player opens at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            // Start your intent
            Intent intent = new Intent(FavoriteActivity.this, PlayVideoActivity.class);
            // The player is started with the video id, the page type and the fixed caller tag
            // "Favorite" as extras.
            intent.putExtra("current_video_id", videoId);
            intent.putExtra("page_type", pageType);
            intent.putExtra("calling_activity", "Favorite");
            ((VolleyQueue) this.getApplication()).getAnalytics()
                    .setCurrentScreen(this, "FavoriteActivity", null);
            Log.d("FAnalytics", "setCurrentScreen: FavoriteActivity");
            startActivity(intent);
            // finish() closes this screen once the player starts, so it does not stay beneath the
            // player on the back stack.
            finish();
        }

        // Each call replaces the listener, which captures this call's videoId and pageType.
        // Closing the ad therefore opens the most recently tapped video, with the same extras as
        // the direct path.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(FavoriteActivity.this, PlayVideoActivity.class);
                intent.putExtra("current_video_id", videoId);
                intent.putExtra("page_type", pageType);
                intent.putExtra("calling_activity", "Favorite");
                ((VolleyQueue) FavoriteActivity.this.getApplication()).getAnalytics()
                        .setCurrentScreen(FavoriteActivity.this, "FavoriteActivity", null);
                Log.d("FAnalytics", "setCurrentScreen: FavoriteActivity");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Posts to baseUrl + "favorites/getFavorites.php" and expects JSON shaped like
     * {"success":"true","videos_list":[...]}, with each entry carrying the eight fields read
     * below.
     */
    public void loadFavorites() {
        String favVideosUrl = AppConfig.baseUrl + "favorites/getFavorites.php";

        StringRequest strReq = new StringRequest(Request.Method.POST, favVideosUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("JSON response-get fav", response);

                try {
                    JSONObject mainObj = new JSONObject(response);
                    // Any other success value skips parsing and the adapter and leaves videos
                    // unchanged, so on a first load the list is empty and the placeholder shows.
                    if (mainObj.getString("success").equals("true")) {
                        JSONArray videos_list = mainObj.getJSONArray("videos_list");
                        // A missing key in any entry throws JSONException, which ends the loop and
                        // skips the adapter and placeholder steps. Entries added before that point
                        // stay in videos.
                        for (int i = 0; i < videos_list.length(); i++) {
                            JSONObject jVideo = videos_list.getJSONObject(i);
                            // Title, description and channel name go through StringEscapeUtils.unescapeHtml4.
                            // The id, thumbnail, duration and views are used as sent.
                            Video video = new Video(
                                    jVideo.getString("video_id"),
                                    jVideo.getString("time_elapsed"),
                                    StringEscapeUtils.unescapeHtml4(jVideo.getString("title")),
                                    StringEscapeUtils.unescapeHtml4(jVideo.getString("short_description")),
                                    jVideo.getString("thumbnail_medium"),
                                    StringEscapeUtils.unescapeHtml4(jVideo.getString("channel_name")),
                                    jVideo.getString("duration"),
                                    jVideo.getString("views")
                            );

                            videos.add(video);
                        }

                        // The adapter gets the videos list itself, and the "favorites" tab type
                        // makes every row call onPair with "favorites".
                        adapter = new VideoAdapter(FavoriteActivity.this, "favorites", clickListener, videos);
                        videoList.setAdapter(adapter);
                    }
                    // Example: an empty videos_list gives size 0 and shows the placeholder, while
                    // one entry gives size 1 and hides it.
                    if (videos.size() == 0) {
                        placeholderView.setVisibility(View.VISIBLE);
                    } else {
                        placeholderView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are logged, and the empty list shows the placeholder.
                VolleyLog.e("error", "Error: " + error.getMessage());
                placeholderView.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map getParams() {
                return buildParams();
            }

            // Every request sends the same three AppConfig values, and none of them depends on the
            // activity's state.
            public HashMap<String, String> buildParams() {
                // Posting parameters to the url
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("android_ref_id", AppConfig.androidRefId);
                params.put("token", AppConfig.token); // your access token
                params.put("secret_key", AppConfig.secretKey);

                return params;
            }
        };

        // Adding request to request queue
        VolleyQueue.getInstance().addToRequestQueue(strReq);
    }

}
