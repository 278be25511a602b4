package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.b;

/**
 * Stand-in for the ads SDK's own mediation adapter, whose extras may ask for live ads on an
 * emulator.
 */
public final class AdMobAdapter implements b {
}
