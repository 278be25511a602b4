package com.garvolix.mrbeancartoonsvideos.utils;

import com.garvolix.mrbeancartoonsvideos.model.Video;

/**
 * Callback that receives a title, a description and a Video together.
 */
public interface DataCallback {
    void onData(String title, String desc, Video video);
}
