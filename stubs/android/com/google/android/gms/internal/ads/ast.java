package com.google.android.gms.internal.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.b;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ads SDK's collector of the settings given to an AdRequest.Builder; ass takes
 * a copy of them.
 */
public final class ast {

    final Set<String> keywords = new LinkedHashSet<>();
    final Set<String> testDevices = new LinkedHashSet<>();
    final Set<String> liveAdsTestDevices = new LinkedHashSet<>();
    final Map<Class<? extends b>, Bundle> networkExtras = new HashMap<>();
    Location location;
    boolean childDirected;

    public void a(String keyword) {
        keywords.add(keyword);
    }

    public void b(String testDevice) {
        testDevices.add(testDevice);
    }

    public void c(String testDevice) {
        liveAdsTestDevices.add(testDevice);
    }

    public void a(int gender) {
        // a deprecated setting that no ad here uses
    }

    public void a(Date birthday) {
        // a deprecated setting that no ad here uses
    }

    public void a(boolean childDirected) {
        this.childDirected = childDirected;
    }

    public void b(boolean designedForFamilies) {
        // a deprecated setting that no ad here uses
    }

    public void a(Class<? extends b> adapter, Bundle extras) {
        networkExtras.put(adapter, extras);
    }

    public void a(Location location) {
        this.location = location;
    }
}
