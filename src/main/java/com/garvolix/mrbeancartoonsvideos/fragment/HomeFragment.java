/*
 * Shows the home tab's video list and grows it page by page. loadVideos posts a request for a
 * start–end range of ten and parses the returned videos into Video objects appended to one list.
 * It creates the adapter for the first page and only notifies it for later ones. A scroll
 * listener, through the loading latch and previousTotal, asks for the next range when the user
 * nears the end, stopping once the end index would pass 100. A failed later page steps the indices
 * back so scrolling retries it.
 */
package com.garvolix.mrbeancartoonsvideos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.activity.HomeActivity;
import com.garvolix.mrbeancartoonsvideos.adapter.VideoAdapter;
import com.garvolix.mrbeancartoonsvideos.model.Video;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;
import com.garvolix.mrbeancartoonsvideos.utils.PairCallback;
import com.garvolix.mrbeancartoonsvideos.utils.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private Context context;
    /**
     * Accumulates every page's Video objects; as an instance field it outlives a rebuilt view,
     * which lets onCreateView reattach instead of reloading.
     */
    private List<Object> videos = new ArrayList<>();
    /**
     * Inclusive range of the next request: pages run 1–10, 11–20 and so on, both ends moving by 10
     * together.
     */
    private int startIndex = 1, endIndex = 10;
    private PairCallback callbacks;
    VideoAdapter videoAdapter;
    TextView placeholder;
    private int previousTotal = 0;
    /**
     * Latch that blocks further page requests while one is pending; it starts true so nothing is
     * requested until the first page has raised the item count above previousTotal.
     */
    private boolean loading = true;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    View rootView;
    RecyclerView videosRecyclerView;
    RelativeLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        context = getActivity();

        if (((HomeActivity) getActivity()).getSupportActionBar() != null) {
            ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.tab1));
        }

        //Initializing the videos recycler view
        videosRecyclerView = (RecyclerView) rootView.findViewById(R.id.home_videos_recyclerview);
        videosRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        placeholder = (TextView) rootView.findViewById(R.id.home_placeholder);
        videosRecyclerView.setHasFixedSize(true);
        swipeRefreshLayout = (RelativeLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        videosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Child count is the number of rows currently laid out, used as the visible count.
                visibleItemCount = videosRecyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // The loading flag clears once the item count has grown past the last total
                    // seen, that is, after a page has been added, or when a page request fails.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Worked case: after the first page, total is 10; with 6 rows visible and the
                // first visible at 0, 10 − 6 = 4 ≤ 0 + 5, so the range moves to 11–20 and a
                // request goes out.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // End has been reached, load the next page
                    startIndex = startIndex + 10;
                    endIndex = endIndex + 10;
                    // The tenth page ends at 100; the next step would be 101–110, so no request is
                    // made, and with no new rows to raise the total the latch stays set and no
                    // further pages are asked for.
                    if (endIndex <= 100) {
                        loadVideos();
                    }
                    // Set even when no request was sent, so the same scroll position does not fire
                    // again on every onScrolled call.
                    loading = true;

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // A rebuilt view takes the rows already loaded instead of asking for the same page again.
        if (videos.isEmpty()) {
            loadVideos();
        } else {
            // Reattaches the adapter built by an earlier response.
            videosRecyclerView.setAdapter(videoAdapter);
        }

        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Re-sets the tab title each time this page becomes visible; getActivity is checked
        // because the hint can arrive before attach.
        if (isVisibleToUser && getActivity() != null) {

            ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.tab1));

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a HomeActivity host supplies the callbacks passed into the adapter; another host
        // leaves them null, as does onDetach.
        if (context instanceof HomeActivity) {
            this.callbacks = (HomeActivity) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callbacks = null;
    }

    public void loadVideos() {

        // The range goes in the query string and the credentials in the POST body; for the second
        // page the URL ends with &start=11&end=20.
        final String endPoint = AppConfig.baseUrl + "serveVideos/serveVideosToClient.php?show_by=" + AppConfig.showBy + "&start=" + startIndex + "&end=" + endIndex;

        // Initialize the StringRequest prerequisites

        StringRequest postRequest = new StringRequest(Request.Method.POST, endPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //Log for JSON response
                        Log.d("JSON response-" + AppConfig.showBy, response);

                        try {
                            // Convert jsonString to JSONObject
                            JSONObject obj = new JSONObject(response);

                            // A success value other than "true" adds nothing but still falls
                            // through to the placeholder check below.
                            if (obj.getString("success").equals("true")) {

                                JSONArray videosArray = obj.getJSONArray("videos_list");
                                for (int i = 0; i < videosArray.length(); i++) {
                                    JSONObject videoObj = videosArray.getJSONObject(i);
                                    Video video = new Video(
                                            videoObj.getString("video_id"),
                                            videoObj.getString("time_elapsed"),
                                            StringEscapeUtils.unescapeHtml4(videoObj.getString("title")),
                                            StringEscapeUtils.unescapeHtml4(videoObj.getString("short_description")),
                                            videoObj.getString("thumbnail_medium"),
                                            StringEscapeUtils.unescapeHtml4(videoObj.getString("channel_name")),
                                            videoObj.getString("duration"),
                                            videoObj.getString("views")
                                    );
                                    videos.add(video);
                                }

                                // After the first page the list holds at most 10 videos, so the
                                // adapter is built and attached here; once later pages push it
                                // past 10 the existing adapter is only notified.
                                if (videos.size() <= 10) {
                                    videoAdapter = new VideoAdapter(context, "tab1", callbacks, videos);
                                    videosRecyclerView.setAdapter(videoAdapter);
                                } else {
                                    videoAdapter.notifyDataSetChanged();
                                }
                            }

                            if (videos.size() == 0) {
                                placeholder.setVisibility(View.VISIBLE);
                            } else {
                                placeholder.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Log error
                        VolleyLog.e("error", "Error: " + error.getMessage());
                        // Worked case: the page 21–30 fails, so the range returns to 11–20 and
                        // loading clears; the next qualifying scroll adds 10 again and re-requests
                        // 21–30. A failed first page (startIndex 1) changes no index and leaves
                        // loading set.
                        if (startIndex > 1) {
                            // Step back to the failed page and clear the latch, so the next
                            // scroll near the end asks for that page again.
                            startIndex = startIndex - 10;
                            endIndex = endIndex - 10;
                            loading = false;
                        }
                        if (videos.size() == 0) {
                            placeholder.setVisibility(View.VISIBLE);
                        }

                    }
                }
        ) {

            // Values sent with the request

            @Override

            public Map getParams() {
                return buildParams();
            }

            // Read when Volley builds the body, so the values are whatever the splash's key and
            // registration responses have stored in AppConfig by then.
            public HashMap<String, String> buildParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("android_ref_id", AppConfig.androidRefId);
                params.put("token", AppConfig.token);
                params.put("secret_key", AppConfig.secretKey);
                return params;
            }
        };

        /* Add the request to the RequestQueue.*/

        VolleyQueue.getInstance().addToRequestQueue(postRequest);
    }

}
