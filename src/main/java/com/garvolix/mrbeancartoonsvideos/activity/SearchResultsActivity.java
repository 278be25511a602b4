/*
 * Shows the videos found for a search term handed over by the previous screen, and opens the one
 * the user picks. onCreate sets the layout and calls initViews, which reads the "query" extra,
 * prepares the list, starts loadSearchResults and loads the banner and interstitial ads.
 * loadSearchResults posts a Volley request. Its response fills the shared videos list, attaches a
 * VideoAdapter that reports taps back through this activity's DataCallback, and shows or hides the
 * placeholder text. onData then starts PlayVideoActivity, either at once or after the interstitial
 * closes, while Back or Up goes to a new SearchVideoActivity.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import com.garvolix.mrbeancartoonsvideos.utils.DataCallback;
import com.garvolix.mrbeancartoonsvideos.utils.VolleyQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataCallback so the VideoAdapter can hand the tapped video back to onData.
 */
public class SearchResultsActivity extends AppCompatActivity implements DataCallback {

    RelativeLayout swipeLayout;
    RecyclerView recyclerView;
    VideoAdapter videoAdapter;
    TextView placeholderText;
    String searchQuery;
    /**
     * Rows for the result list, appended to by each successful response; nothing shown clears it,
     * so results from repeated loads would accumulate.
     */
    private List<Object> videos = new ArrayList<>();
    /**
     * Refers to this activity itself; it is assigned in initViews before the request is queued, so
     * the adapter built in the response receives it.
     */
    private DataCallback videoSelectListener;
    private AdView topAdView, bottomAdView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed, so the toolbar arrow and the system Back key leave
        // the screen the same way.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Starts a fresh search screen rather than relying on the back stack, because
        // SearchVideoActivity finishes itself whenever it opens this activity.
        Intent backIntent=new Intent(SearchResultsActivity.this,SearchVideoActivity.class);
        startActivity(backIntent);
        ((VolleyQueue) this.getApplication()).getAnalytics().setCurrentScreen(this, "SearchResultsActivity", null);
        Log.d("FAnalytics", "setCurrentScreen: " + "SearchResultsActivity");
        // Finishing keeps this results screen from lingering under the new search screen.
        finish();

    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_searchresult);
        setSupportActionBar(toolbar);

        // Get the ActionBar here to configure the way it behaves.
        ActionBar actionBar =getSupportActionBar();
        if (actionBar!= null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.search_results));
        }
        // getExtras() is dereferenced directly, so this activity expects to be started with an
        // extras bundle; the caller puts the term under "query".
        searchQuery=getIntent().getExtras().getString("query");

        recyclerView = (RecyclerView) findViewById(R.id.searchresult_videos_recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        swipeLayout=(RelativeLayout)findViewById(R.id.swipeRefreshLayout_searchresult);

        videoSelectListener=SearchResultsActivity.this;

        placeholderText=(TextView)findViewById(R.id.searchres_placeholder);
        // The scroll listener only forwards to the superclass and adds no behaviour.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        // If the URL cannot be built, the exception is only printed, no request is queued, and the
        // list stays without an adapter.
        try {
            loadSearchResults(searchQuery);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // One AdRequest serves both banners; each banner becomes visible only in its own
        // onAdLoaded, so a banner that never loads keeps the visibility given by the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView=(AdView)findViewById(R.id.adView_searchres_top);
        topAdView.loadAd(adRequest);
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                topAdView.setVisibility(View.VISIBLE);
            }
        });
        bottomAdView=(AdView)findViewById(R.id.adView_searchres_bottom);
        bottomAdView.loadAd(adRequest);
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bottomAdView.setVisibility(View.VISIBLE);
            }
        });
        // Prepare an Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }



    /**
     * Receives the tapped video's id, page type and Video object from the adapter and forwards
     * them to PlayVideoActivity as "current_video_id", "page_type" and "video_details", with
     * "calling_activity" set to "Search Results".
     */
    @Override
    public void onData(final String videoId, final String pageType,final Video video) {

        // When the ad is loaded, navigation happens only in the listener below; otherwise it
        // happens in the else branch and the listener does not navigate for this tap.
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            Intent intent=new Intent(SearchResultsActivity.this,PlayVideoActivity.class);
            intent.putExtra("current_video_id",videoId);
            intent.putExtra("page_type",pageType);
            intent.putExtra("calling_activity","Search Results");
            intent.putExtra("video_details",video);
            ((VolleyQueue) this.getApplication()).getAnalytics().setCurrentScreen(this, "SearchResultsActivity", null);
            Log.d("FAnalytics", "setCurrentScreen: " + "SearchResultsActivity");
            startActivity(intent);
        }

        // A new listener replaces the old one on each tap, and it captures this call's final
        // parameters, so closing the ad opens the most recently tapped video.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent=new Intent(SearchResultsActivity.this,PlayVideoActivity.class);
                intent.putExtra("current_video_id",videoId);
                intent.putExtra("page_type",pageType);
                intent.putExtra("calling_activity","Search Results");
                intent.putExtra("video_details",video);
                ((VolleyQueue) SearchResultsActivity.this.getApplication()).getAnalytics().setCurrentScreen(SearchResultsActivity.this, "SearchResultsActivity", null);
                Log.d("FAnalytics", "setCurrentScreen: " + "SearchResultsActivity");
                startActivity(intent);
            }
        });
    }


    /**
     * Builds the request URL with the term HTML-escaped and then percent-encoded, logs it and
     * queues a POST whose body carries the credential fields from buildParams.
     */
    public void loadSearchResults(final String searchTerm) throws MalformedURLException {
        // Example: "Tom & Jerry" becomes "Tom &amp; Jerry" after escapeHtml4, then
        // "Tom%20%26amp%3B%20Jerry" after Uri.encode.
        String url=AppConfig.baseUrl+"search/getSearchResults.php?" +
                "search_term=" + Uri.encode(StringEscapeUtils.escapeHtml4(searchTerm));

        url=url.replaceAll(" ","+");

        // new URL(...) checks that the string is a well-formed URL and throws
        // MalformedURLException to the caller, initViews.
        String reqURL=new URL(url).toString();
        Log.d("Search res url",reqURL);
        StringRequest request = new StringRequest(Request.Method.POST, reqURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("JSON response-srch res", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The flag is compared as a string; getString turns a JSON boolean true into
                    // "true", so either form passes.
                    String res = jObj.getString("success");
                    if (res.equals("true")) {
                        JSONArray videos_list = jObj.getJSONArray("videos_list");
                        for (int i = 0; i < videos_list.length(); i++) {
                            JSONObject curVideo = videos_list.getJSONObject(i);
                            String tags = StringEscapeUtils.unescapeHtml4(curVideo.getString("tags"));
                            String[] tagsArr;
                            // Tags are split on commas and rejoined with " , ", so "funny,cartoon"
                            // becomes "funny , cartoon"; a single tag or an empty string passes
                            // through unchanged.
                            tagsArr = tags.split(",");
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int t = 0; t < tagsArr.length; t++) {
                                stringBuilder.append(tagsArr[t]);
                                // The last tag gets no separator after it.
                                if (t == tagsArr.length - 1) {

                                } else {
                                    stringBuilder.append(" , ");
                                }
                            }
                            String newFormatTags = stringBuilder.toString();
                            // Title, short_description, channel_name and long_description are
                            // HTML-unescaped; the id, time, thumbnail, duration and views are used
                            // as sent. A missing key throws JSONException, which skips the adapter
                            // and placeholder steps for the whole response.
                            Video video = new Video(curVideo.getString("video_id"), curVideo.getString("time_elapsed"), StringEscapeUtils.unescapeHtml4(curVideo.getString("title")), StringEscapeUtils.unescapeHtml4(curVideo.getString("short_description")), curVideo.getString("thumbnail_medium"), StringEscapeUtils.unescapeHtml4(curVideo.getString("channel_name")), curVideo.getString("duration"), curVideo.getString("views"), StringEscapeUtils.unescapeHtml4(curVideo.getString("long_description")), newFormatTags);
                            videos.add(video);
                        }
                        // The adapter is created only after the whole array has been parsed, with
                        // the "search" page type.
                        videoAdapter = new VideoAdapter(SearchResultsActivity.this, "search", videoSelectListener, videos);
                        recyclerView.setAdapter(videoAdapter);
                    }
                    // Runs after both a successful and an unsuccessful success flag, so a
                    // non-"true" reply with no earlier rows shows the placeholder.
                    if(videos.size()==0){
                        placeholderText.setVisibility(View.VISIBLE);
                    }else{
                        placeholderText.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged, and the empty list shows the placeholder.
                VolleyLog.e("error", "Error: " + error.getMessage());
                // On any Volley error the placeholder is shown, whatever rows were loaded before.
                placeholderText.setVisibility(View.VISIBLE);
            }
        }) {
            // getParams() returns the three fields from buildParams.
            @Override
            public Map getParams() {
                return buildParams();
            }

            // The three fields come from AppConfig and are the same for every search.
            public HashMap<String, String> buildParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("android_ref_id", AppConfig.androidRefId);
                params.put("token", AppConfig.token);
                params.put("secret_key", AppConfig.secretKey);
                return params;
            }
        };
        // Adding request to volley request queue
        VolleyQueue.getInstance().addToRequestQueue(request);
    }

}
