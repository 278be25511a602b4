package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's rewarded-ad listener that InterstitialAd hands on.
 */
public interface a {
}
