package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener (no ad service is rebuilt here). Empty hooks that the app
 * overrides: a() when an ad has loaded, b() when an interstitial has closed. No ad ever fills
 * here, so neither is called.
 */
public class AdListener {

    public void a() {
    }

    public void b() {
    }
}
