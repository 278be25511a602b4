/*
 * Holds one video's fields as plain strings, exactly as given, including views and duration. The
 * eight-argument constructor leaves longDescription and tags null. The ten-argument one chains to
 * it and then sets both, and in the tests tags are checked only on search results.
 */
package com.garvolix.mrbeancartoonsvideos.model;

import java.io.Serializable;

/**
 * One video as the server lists it. Serializable, so it can travel as an Intent extra. The long
 * description and tags are given only by search results.
 */
public class Video implements Serializable {

    private String id;
    private String timeElapsed;
    private String title;
    private String description;
    private String thumbnail;
    private String channelName;
    private String duration;
    private String views;
    private String longDescription;
    /**
     * One string as the server sends it, for example "cartoon , kite , wind , park", with no
     * splitting.
     */
    private String tags;

    public Video(String id, String timeElapsed, String title, String description, String thumbnail,
                 String channelName, String duration, String views) {
        this.id = id;
        this.timeElapsed = timeElapsed;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.channelName = channelName;
        this.duration = duration;
        this.views = views;
    }

    public Video(String id, String timeElapsed, String title, String description, String thumbnail,
                 String channelName, String duration, String views, String longDescription, String tags) {
        // Chaining keeps the eight shared fields set in a single place. Only the two extra fields
        // are assigned here.
        this(id, timeElapsed, title, description, thumbnail, channelName, duration, views);
        this.longDescription = longDescription;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public String getTimeElapsed() {
        return timeElapsed;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDuration() {
        return duration;
    }

    public String getViews() {
        return views;
    }

    /**
     * Returns null for a video built with the eight-argument constructor.
     */
    public String getTags() {
        return tags;
    }

}
