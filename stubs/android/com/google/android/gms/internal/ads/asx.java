package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's process-wide state behind MobileAds. No ad service is here: it keeps
 * the app id it was started with.
 */
public final class asx {

    private static asx instance;
    private String appId;

    public static synchronized asx a() {
        if (instance == null) {
            instance = new asx();
        }
        return instance;
    }

    public void a(Context context, String appId, ata settings) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
