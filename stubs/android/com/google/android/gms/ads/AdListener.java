package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener (no ad service is rebuilt here). Empty hooks that the app
 * overrides: onAdLoaded() when an ad has loaded, onAdClosed() when an interstitial has closed. No
 * ad ever fills here, so neither is called.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
