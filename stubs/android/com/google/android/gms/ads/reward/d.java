package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's reward callback that InterstitialAd hands on.
 */
public interface d {
}
