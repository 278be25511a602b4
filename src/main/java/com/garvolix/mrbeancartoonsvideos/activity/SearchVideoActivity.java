/*
 * Search entry screen. It lists terms searched before, fetched from the server, and takes a new
 * query through a SearchView that expands when the menu is prepared. onCreate prepares the list,
 * calls loadSearchTerms, loads the banner and interstitial ads, and builds a rating dialog. A
 * tapped listed term reaches onResult through the SearchTermAdapter's StringCallback, and a typed
 * query reaches onQueryTextSubmit. Both paths call addToSearchHistory, start SearchResultsActivity
 * with the term under "query", and finish this activity. Collapsing the search view also finishes
 * the activity.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.adapter.SearchTermAdapter;
import com.garvolix.mrbeancartoonsvideos.model.ValueHolder;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;
import com.garvolix.mrbeancartoonsvideos.utils.StringCallback;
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
 * Implements StringCallback so the SearchTermAdapter can pass a tapped term back to onResult.
 */
public class SearchVideoActivity extends AppCompatActivity implements StringCallback {

    RecyclerView recyclerView;
    SearchTermAdapter searchTermAdapter;
    /**
     * Created in onCreate before loadSearchTerms queues its request, because the response callback
     * appends to it.
     */
    List<ValueHolder> searchTerms;
    TextView placeholderText;
    /**
     * With startIndex 1 and endIndex 50, loadSearchTerms requests the window start=1&end=50; no
     * shown code changes either value.
     */
    private int startIndex = 1;
    private int endIndex = 50;
    private StringCallback searchQueryListener;
    private AdView topAdView, bottomAdView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        setSupportActionBar(toolbar);
        // Get the ActionBar here to configure the way it behaves.
        ActionBar actionBar =getSupportActionBar();
        if (actionBar!= null) {
            // An empty title leaves the toolbar to the expanded search view.
            actionBar.setTitle("");
        }

        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        searchTerms = new ArrayList<>();

        placeholderText=(TextView)findViewById(R.id.searchvid_placeholder);

        // The activity is its own listener; it is stored before loadSearchTerms runs, so the
        // adapter built in the response receives it.
        searchQueryListener=SearchVideoActivity.this;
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

        // Called only after searchTerms, placeholderText and the listener are set, because its
        // response callback uses all three.
        loadSearchTerms();


        // One AdRequest serves both banners, and each banner is made visible only when its own ad
        // has loaded.
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView=(AdView)findViewById(R.id.adView_searchvideo_top);
        topAdView.loadAd(adRequest);
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                topAdView.setVisibility(View.VISIBLE);
            }
        });
        bottomAdView=(AdView)findViewById(R.id.adView_searchvideo_bottom);
        bottomAdView.loadAd(adRequest);
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bottomAdView.setVisibility(View.VISIBLE);
            }
        });
        // Prepare an Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        // The interstitial starts loading at creation, so it may be ready by the time a term is
        // tapped in onResult.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        /********* Feedback Dialogue *********/
        new RatingDialog.Builder(SearchVideoActivity.this)
                .session(2)
                .threshold(3F)
                .title("Show us your love with a rating")
                .titleTextColor(R.color.black)
                .positiveButtonText("Not right now")
                .negativeButtonText("I don't like you")
                .positiveButtonTextColor(R.color.grey_500)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.yellow)
                .playstoreUrl("market://details?id=com.example.mrbeancartoonsvideos")
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    // The text from the rating dialog's feedback form is handed to an email app
                    // through ACTION_SEND with the "message/rfc822" type, addressed to the fixed
                    // feedback address.
                    @Override
                    public void onFormSubmitted(String emailText) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, "Suggestions for Improvement");
                        i.putExtra(Intent.EXTRA_TEXT   , emailText);
                        // The chooser is started only if some app resolves the intent, so a device
                        // with no mail handler opens nothing.
                        if (i.resolveActivity(getPackageManager()) != null) {
                            startActivity(Intent.createChooser(i, "Send mail..."));
                        }
                    }
                })
                .build()
                .show();

    }

    /**
     * The search history request is only queued, so the navigation below does not wait for the
     * server's reply.
     */
    @Override
    public void onResult(final String query) {
        try {
            addToSearchHistory(query);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // When the ad is loaded, navigation is left to the listener set below.
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            // The term goes to the results screen under "query", the key SearchResultsActivity
            // reads; finishing here means Back from results creates a new instance of this screen.
            Intent intent=new Intent(SearchVideoActivity.this,SearchResultsActivity.class);
            intent.putExtra("query",query);
            startActivity(intent);
            ((VolleyQueue) this.getApplication()).getAnalytics().setCurrentScreen(this, "SearchVideoActivity", null);
            Log.d("FAnalytics", "setCurrentScreen: " + "SearchVideoActivity");
            finish();


        }

        // Each call replaces the listener and captures this call's query, so closing the ad opens
        // results for the latest tapped term.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent=new Intent(SearchVideoActivity.this,SearchResultsActivity.class);
                intent.putExtra("query",query);
                startActivity(intent);
                ((VolleyQueue) SearchVideoActivity.this.getApplication()).getAnalytics().setCurrentScreen(SearchVideoActivity.this, "SearchVideoActivity", null);
                Log.d("FAnalytics", "setCurrentScreen: " + "SearchVideoActivity");
                finish();
            }
        });
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).expandActionView();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        getMenuInflater().inflate(R.menu.search, menu);

        // Get the SearchView and set the searchable configuration
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The cast assumes the menu XML declares the support-library SearchView as the action
        // view; any other class would throw ClassCastException.
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Assumes current activity is the searchable activity
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Uses the searchable configuration registered for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener(){
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchView.setQueryHint(getResources().getString(R.string.search_hint));
                // Installed on every expand; a query typed and submitted goes through onQueryTextSubmit, which
                // never shows the interstitial, unlike onResult.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        try {
                            addToSearchHistory(query);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                        // The submitted text is sent under "query", the same key onResult uses,
                        // and this screen then finishes.
                        Intent intent=new Intent(SearchVideoActivity.this,SearchResultsActivity.class);
                        intent.putExtra("query",query);
                        startActivity(intent);
                        finish();

                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Returning false leaves text changes to the SearchView's default
                        // handling; nothing filters the list while typing.
                        return false;
                    }
                });

                return true; // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search field, for example with Back, closes the whole activity
                // instead of leaving the history list on screen.
                finish();
                return true;
            }
        });
        return true;
    }

    /**
     * Builds the URL the same way SearchResultsActivity does, HTML-escaping then percent-encoding
     * the term, and posts it with the credential fields; MalformedURLException goes to the caller.
     */
    public void addToSearchHistory(final String search_term) throws MalformedURLException {

        String url=AppConfig.baseUrl+"search/addToSearchHistory.php?" +
                "search_term=" + Uri.encode(StringEscapeUtils.escapeHtml4(search_term));
        url=url.replaceAll(" ","+");
        String reqURL=new URL(url).toString();
        StringRequest request = new StringRequest(Request.Method.POST, reqURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("JSON res-add srch terms", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String res = jObj.getString("success");
                    // The reply is only logged; a failure here does not affect navigation.
                    if (res.equals("true")) {
                        Log.d("Success","Added to search terms");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the history list and placeholder are left unchanged.
                VolleyLog.e("error", "Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map getParams() {
                return buildParams();
            }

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

    /**
     * Requests up to the fixed window of past terms, e.g. baseUrl +
     * "search/getSearchedTerms.php?start=1&end=50", and fills the list from the JSON reply.
     */
    public void loadSearchTerms() {
        String url=AppConfig.baseUrl+"search/getSearchedTerms.php?";
        url=url+"start="+startIndex+"&end="+endIndex;
        Log.d("Search term url", url);
        StringRequest termsRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("JSON resp-search terms", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String res = jObj.getString("success");
                    if (res.equals("true")) {
                        JSONArray search_terms_list = jObj.getJSONArray("search_terms_list");
                        for (int i = 0; i < search_terms_list.length(); i++) {
                            // The label holds search_id; the value holds StringEscapeUtils.unescapeHtml4
                            // applied to search_term.
                            ValueHolder valueHolder=new ValueHolder();
                            JSONObject curTerm = search_terms_list.getJSONObject(i);
                            valueHolder.setLabel(curTerm.getString("search_id"));
                            valueHolder.setValue(StringEscapeUtils.unescapeHtml4(curTerm.getString("search_term")));
                            searchTerms.add(valueHolder);
                        }
                        // The adapter is built once the whole array is parsed, with the "search"
                        // tag and this activity as the StringCallback that onResult answers.
                        searchTermAdapter=new SearchTermAdapter(SearchVideoActivity.this,"search",searchQueryListener,searchTerms);
                        recyclerView.setAdapter(searchTermAdapter);
                    }
                    // The placeholder shows whenever no terms are held, including when the success
                    // flag is not "true".
                    if(searchTerms.size()==0){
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
                // Unlike SearchResultsActivity, a network error here leaves the placeholder's
                // visibility as it was.
                VolleyLog.e("error", "Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map getParams() {
                return buildParams();
            }

            // The same three AppConfig fields are sent with every request from this activity.
            public HashMap<String, String> buildParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("android_ref_id", AppConfig.androidRefId);
                params.put("token", AppConfig.token);
                params.put("secret_key", AppConfig.secretKey);
                return params;
            }
        };
        // Adding request to volley request queue
        VolleyQueue.getInstance().addToRequestQueue(termsRequest);
    }
}
