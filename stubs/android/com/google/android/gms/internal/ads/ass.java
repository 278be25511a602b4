/*
 * Copies the builder's sets and extras map into new unmodifiable collections, so later changes to
 * the builder leave it as it was; the getters hand back those copies.
 */
package com.google.android.gms.internal.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.b;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ads SDK's built ad request: a fixed copy of the settings its builder held.
 */
public final class ass {

    private final Set<String> keywords;
    private final Set<String> testDevices;
    private final Set<String> liveAdsTestDevices;
    private final Map<Class<? extends b>, Bundle> networkExtras;
    private final Location location;
    private final boolean childDirected;

    public ass(ast settings) {
        keywords = Collections.unmodifiableSet(new LinkedHashSet<>(settings.keywords));
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(settings.testDevices));
        liveAdsTestDevices = Collections.unmodifiableSet(new LinkedHashSet<>(settings.liveAdsTestDevices));
        networkExtras = Collections.unmodifiableMap(new HashMap<>(settings.networkExtras));
        location = settings.location;
        childDirected = settings.childDirected;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Set<String> getTestDevices() {
        return testDevices;
    }

    public Set<String> getLiveAdsTestDevices() {
        return liveAdsTestDevices;
    }

    public Bundle getNetworkExtras(Class<? extends b> adapter) {
        return networkExtras.get(adapter);
    }

    public Location getLocation() {
        return location;
    }

    public boolean isChildDirected() {
        return childDirected;
    }
}
