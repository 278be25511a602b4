/*
 * Single-method callback that hands one string result back to its caller.
 */
package com.garvolix.mrbeancartoonsvideos.utils;

public interface StringCallback {
    void onResult(String result);
}
