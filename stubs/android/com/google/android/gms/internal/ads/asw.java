package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.a;
import com.google.android.gms.ads.reward.d;

/**
 * Stand-in for the ads SDK's interstitial behind InterstitialAd. It keeps its unit id, request
 * and listener, but no ad server is here: a request never fills, so a() answers false, c() shows
 * nothing and the listener is never called; the reward and click listeners and the flags have no
 * use here.
 */
public final class asw {

    private String adUnitId;
    private ass request;
    private AdListener adListener;

    public asw(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(ass request) {
        this.request = request;
    }

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public void a(apr clickListener) {
    }

    public void a(a rewardListener) {
    }

    public void a(d rewardCallback) {
    }

    public void b(boolean flag) {
    }

    public void a(boolean flag) {
    }

    public boolean a() {
        return false;
    }

    public void c() {
    }

    public Bundle b() {
        return new Bundle();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ass getRequest() {
        return request;
    }

    public AdListener getAdListener() {
        return adListener;
    }
}
