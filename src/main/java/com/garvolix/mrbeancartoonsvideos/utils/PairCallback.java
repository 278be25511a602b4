package com.garvolix.mrbeancartoonsvideos.utils;

/**
 * Callback that receives a title and a description as a pair.
 */
public interface PairCallback {
    void onPair(String title, String desc);
}
