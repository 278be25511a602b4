package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's settings that MobileAds hands on at start; it holds none.
 */
public final class ata {
}
