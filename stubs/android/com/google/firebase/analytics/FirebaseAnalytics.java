package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Firebase Analytics (Google's cloud service is not rebuilt here). It sends nothing;
 * it keeps the screen name last recorded.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;
    private String currentScreen;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }
}
