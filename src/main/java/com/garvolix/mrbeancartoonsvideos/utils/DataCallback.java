package com.garvolix.mrbeancartoonsvideos.utils;

import com.garvolix.mrbeancartoonsvideos.model.Video;

/**
 * Callback that receives a tapped video's id, the page type it was listed under and the Video.
 */
public interface DataCallback {
    void onData(String videoId, String pageType, Video video);
}
