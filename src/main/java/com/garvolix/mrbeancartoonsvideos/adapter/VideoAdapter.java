/*
 * Renders Video rows into listrow_video. The tabType chosen at construction decides which callback
 * a tap calls and which page type it passes. The PairCallback constructor sets only clickListener
 * and the DataCallback constructor sets only searchListener. The tabType must therefore match the
 * constructor: "search" needs the DataCallback one, and "tab1" to "tab3", "history", "favorites"
 * and "playlist" need the PairCallback one. Every row shows the same fields: title, description,
 * thumbnail, views, elapsed time, channel and duration.
 */
package com.garvolix.mrbeancartoonsvideos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.model.Video;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;
import com.garvolix.mrbeancartoonsvideos.utils.DataCallback;
import com.garvolix.mrbeancartoonsvideos.utils.PairCallback;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String tabType;
    private Context context;
    private PairCallback clickListener;
    private DataCallback searchListener;
    /**
     * Typed as Object but cast to Video in onBindViewHolder, so every element must be a Video. It
     * is the caller's list, not a copy, so the caller's later appends show up here.
     */
    private final List<Object> videos;

    public VideoAdapter(Context context, String tabType, PairCallback clickListener, List<Object> videos) {
        this.context = context;
        this.tabType = tabType;
        this.clickListener = clickListener;
        this.videos = videos;
    }

    /**
     * A caller passing an object that implements both callback interfaces would make this overload
     * ambiguous, so the argument's static type picks the constructor.
     */
    public VideoAdapter(Context context, String tabType, DataCallback searchListener, List<Object> videos) {
        this.context = context;
        this.tabType = tabType;
        this.searchListener = searchListener;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(context).inflate(R.layout.listrow_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;

        final Video video = (Video) videos.get(position);

        // A null tabType throws in the string switch. Any value outside the seven cases sets no
        // listener, so those rows never respond to taps.
        switch (tabType) {
            // The three tab cases pass the AppConfig TAB1 to TAB3 constants as the page type,
            // while the other PairCallback cases pass their own tab type string.
            case "tab1":
                videoHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPair(video.getId(), AppConfig.TAB1);
                    }
                });
                break;
            case "tab2":
                videoHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPair(video.getId(), AppConfig.TAB2);
                    }
                });
                break;
            case "tab3":
                videoHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPair(video.getId(), AppConfig.TAB3);
                    }
                });
                break;
            case "history":
                videoHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPair(video.getId(), "history");
                    }
                });
                break;
            case "favorites":
                videoHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPair(video.getId(), "favorites");
                    }
                });
                break;
            case "playlist":
                videoHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPair(video.getId(), "playlist");
                    }
                });
                break;
            // Search taps also pass the whole Video object, so the listener gets the row's data
            // without another lookup.
            case "search":
                videoHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchListener.onData(video.getId(), "search", video);
                    }
                });
                break;
        }

        videoHolder.titleView.setText(video.getTitle());
        videoHolder.descView.setText(video.getDescription());
        // load the thumbnail
        Glide.with(context)
                .load(video.getThumbnail().trim()) // this is url
                .into(videoHolder.thumbnail);
        // Example: a views value of "1520" is shown as "1520 views".
        videoHolder.viewsView.setText(String.format("%s views", video.getViews()));
        videoHolder.dateView.setText(video.getTimeElapsed());
        videoHolder.channelView.setText(video.getChannelName());
        videoHolder.durationView.setText(video.getDuration());

    }

    /**
     * Every row uses one view type, so the cast to VideoViewHolder in onBindViewHolder always
     * matches what onCreateViewHolder built.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. It looks up the eight row
     * views once by id.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView descView;
        TextView viewsView;
        TextView dateView;
        LinearLayout container;
        TextView channelView;
        TextView durationView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.container);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_preview);
            titleView = (TextView) itemView.findViewById(R.id.txt_video_title);
            descView = (TextView) itemView.findViewById(R.id.txt_video_desc);
            viewsView = (TextView) itemView.findViewById(R.id.txtVideoViews);
            dateView = (TextView) itemView.findViewById(R.id.txtVideoPublishDate);
            channelView = (TextView) itemView.findViewById(R.id.txtChannelName);
            durationView = (TextView) itemView.findViewById(R.id.duration);
        }
    }
}
