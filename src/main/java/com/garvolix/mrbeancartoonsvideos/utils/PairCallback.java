package com.garvolix.mrbeancartoonsvideos.utils;

/**
 * Callback that receives a tapped video's id and the page type it was listed under.
 */
public interface PairCallback {
    void onPair(String videoId, String pageType);
}
