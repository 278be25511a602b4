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

/**
 * Tab listing videos requested with show_by set to AppConfig.showByViewCount, ten per request,
 * appending pages as the user scrolls toward the end of the list.
 */
public class ViewCountFragment extends Fragment {
    private Context context;

    RecyclerView videosRecyclerView;
    RelativeLayout swipeRefreshLayout;

    private PairCallback host;

    TextView placeholderView;

    int visibleItemCount, totalItemCount, firstVisibleItem;

    VideoAdapter videoAdapter;

    /**
     * Request window sent as start and end. Each page moves both by 10, so requests go 1–10,
     * 11–20, and so on up to 91–100.
     */
    private int startIndex = 1, endIndex = 10;
    private int highestTotalItemCount = 0;
    /**
     * Starts true, so no page is requested until the first response has grown the list. It is
     * cleared when the item count passes highestTotalItemCount, or when a later page's request
     * fails.
     */
    private boolean loading = true;

    /**
     * A new page is requested once no more than this many rows lie below the screen.
     */
    private int visibleThreshold = 5;

    private List<Object> videos = new ArrayList<Object>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_viewcount, container, false);

        context = getActivity();

        videosRecyclerView = (RecyclerView) v.findViewById(R.id.viewcount_videos_recyclerview);
        videosRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        swipeRefreshLayout = (RelativeLayout) v.findViewById(R.id.swipeRefreshLayout_viewcount);

        placeholderView = (TextView) v.findViewById(R.id.viewcount_placeholder);

        videosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                visibleItemCount = videosRecyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Clearing the latch only on growth or on a failed request keeps one request in
                // flight at a time. If a page adds no rows, the latch stays set and paging stops.
                if (loading) {
                    if (totalItemCount > highestTotalItemCount) {
                        loading = false;
                        highestTotalItemCount = totalItemCount;
                    }
                }

                // Example: 10 rows, 6 on screen, first visible row 0 gives 10 - 6 = 4 <= 0 + 5, so
                // the next page is requested.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    startIndex = startIndex + 10;
                    endIndex = endIndex + 10;
                    // The window still advances past 100. After the 91–100 page, endIndex becomes
                    // 110 and no further request is made. loading then stays true because the
                    // count no longer grows.
                    if(endIndex <= 100){
                        loadVideos();
                    }
                    loading = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Fetches the first page, 1–10, when the view is first built. A rebuilt view takes the
        // rows already loaded instead of asking for the same page again.
        if(videos.isEmpty()){
            loadVideos();
        }
        else{
            videosRecyclerView.setAdapter(videoAdapter);
        }

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This tab's tab2 title goes through the host's getSupportActionBar() only when the tab becomes visible. It
        // is skipped when getSupportActionBar() returns null.
        if(isVisibleToUser) {
            if(((HomeActivity) getActivity()).getSupportActionBar() != null) {
                ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.tab2));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null unless attached to a HomeActivity, and onDetach() resets it to null, so the
        // adapter can receive null.
        if (context instanceof HomeActivity) {
            host = (HomeActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    public void loadVideos(){
        // Paging values travel in the query string; the credential fields go in the POST body.
        String url = AppConfig.baseUrl + "serveVideos/serveVideosToClient.php?show_by=" + AppConfig.showByViewCount + "&start=" + startIndex + "&end=" + endIndex;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("JSON response-"+AppConfig.showByViewCount, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString yields "true" for both a JSON boolean and the string
                            // "true". Any other value skips the list update but still reaches the
                            // placeholder check below.
                            if(jsonObject.getString("success").equals("true")){
                                JSONArray jsonArrayVideos = jsonObject.getJSONArray("videos_list");
                                for (int i = 0; i < jsonArrayVideos.length(); i++) {
                                    JSONObject video_obj = jsonArrayVideos.getJSONObject(i);

                                    // Only title, short_description and channel_name pass through
                                    // StringEscapeUtils.unescapeHtml4. A missing key throws JSONException,
                                    // which ends this page; rows already added stay in videos.
                                    Video video = new Video(
                                            video_obj.getString("video_id"),
                                            video_obj.getString("time_elapsed"),
                                            StringEscapeUtils.unescapeHtml4(video_obj.getString("title")),
                                            StringEscapeUtils.unescapeHtml4(video_obj.getString("short_description")),
                                            video_obj.getString("thumbnail_medium"),
                                            StringEscapeUtils.unescapeHtml4(video_obj.getString("channel_name")),
                                            video_obj.getString("duration"),
                                            video_obj.getString("views")
                                    );

                                    videos.add(video);
                                }

                                // The first response, with ten or fewer rows in total, creates the
                                // adapter. Every later page takes the else branch.
                                if(videos.size() <= 10) {
                                    videoAdapter = new VideoAdapter(context, "tab2", host, videos);
                                    videosRecyclerView.setAdapter(videoAdapter);
                                }
                                else{
                                    videoAdapter.notifyDataSetChanged();
                                }
                            }
                            // The placeholder shows whenever the list is still empty, including
                            // when success is not "true".
                            if(videos.size() == 0){
                                placeholderView.setVisibility(View.VISIBLE);
                            }
                            else{
                                placeholderView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("error", "Error: " + error.getMessage());
                // Steps back to the failed page and clears the latch, so the next scroll near the
                // end asks for that page again.
                if(startIndex > 1){
                    startIndex = startIndex - 10;
                    endIndex = endIndex - 10;
                    loading = false;
                }
                if(videos.size() == 0){
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }
        }){
            @Override
            public Map getParams() {
                // POST parameters sent with the request
                return buildParams();
            }

            public HashMap<String,String> buildParams(){

                HashMap<String, String> params = new HashMap<String, String>();

                params.put("android_ref_id", AppConfig.androidRefId);
                params.put("token", AppConfig.token);
                params.put("secret_key", AppConfig.secretKey);

                return params;
            }
        };
        VolleyQueue.getInstance().addToRequestQueue(postRequest);
    }
}
