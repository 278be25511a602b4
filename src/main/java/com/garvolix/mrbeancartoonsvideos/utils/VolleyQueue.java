/*
 * Application subclass that keeps a static handle to itself, a lazily created Volley request queue
 * and a Firebase Analytics instance. getInstance returns null until onCreate has run. Every
 * request added through addToRequestQueue is tagged with the class name, so all of them can be
 * cancelled together through the queue's cancel-by-tag call.
 */
package com.garvolix.mrbeancartoonsvideos.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

public class VolleyQueue extends Application {

    public static final String TAG = VolleyQueue.class.getSimpleName();

    private RequestQueue requestQueue;
    private static VolleyQueue instance;
    private FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public static synchronized VolleyQueue getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built on first use rather than in onCreate.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

}
