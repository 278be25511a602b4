package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's ad click listener type, a slot that InterstitialAd fills when its
 * listener is one.
 */
public interface apr {
}
