/*
 * Exercises the ad SDK classes that ship with the app, under Robolectric. An AdRequest's built
 * form must report the test device, keyword, child-directed flag, location and adapter extras
 * given to it. An InterstitialAd's inner object must report its unit id, request and listener, and
 * the ad must never count as loaded. MobileAds.initialize must pass the app id on. A
 * VideoController must register its callbacks with a controller whichever of the two is set
 * second, and must keep them when a controller throws.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.ask;
import com.google.android.gms.internal.ads.ass;
import com.google.android.gms.internal.ads.asw;
import com.google.android.gms.internal.ads.asx;
import com.google.android.gms.internal.ads.ato;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ads SDK classes that came with the app, on the ads stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClassesTest {

    /**
     * The only test device the request built below must report, and also its only live-ads test
     * device.
     */
    private static final String TEST_DEVICE = "B3EEABB8EE11C2BE770B684D95219ECB";

    @Test
    public void aRequestCarriesItsTestDeviceAndTheSettingsGivenToIt() {
        Location location = new Location("gps");
        Bundle liveAds = new Bundle();
        // This extra, passed as AdMobAdapter extras, is what puts the test device among the
        // live-ads devices as well. An empty bundle leaves that set empty.
        liveAds.putBoolean("_emulatorLiveAds", true);
        ass request = new AdRequest.Builder().a("cartoons").a(true).a(location)
                .a(AdMobAdapter.class, liveAds).build().a();

        assertEquals(Collections.singleton(TEST_DEVICE), request.getTestDevices());
        assertEquals(Collections.singleton("cartoons"), request.getKeywords());
        assertTrue(request.isChildDirected());
        // assertSame checks that the request hands back the very Location and Bundle objects it
        // was given.
        assertSame(location, request.getLocation());
        assertSame(liveAds, request.getNetworkExtras(AdMobAdapter.class));
        assertEquals(Collections.singleton(TEST_DEVICE), request.getLiveAdsTestDevices());

        // only the AdMobAdapter's extras asking for live ads add the device for them
        assertTrue(new AdRequest.Builder().a(AdMobAdapter.class, new Bundle()).build().a()
                .getLiveAdsTestDevices().isEmpty());
    }

    @Test
    public void anInterstitialHandsOnItsUnitRequestAndListenerAndNeverLoads() throws Exception {
        InterstitialAd interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
        AdRequest request = new AdRequest.Builder().build();
        AdListener listener = new AdListener();
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.loadAd(request);
        interstitial.setAdListener(listener);

        // The inner object has no getter, so it is read from the private field by reflection.
        // Renaming or retyping that field breaks this test.
        Field inner = InterstitialAd.class.getDeclaredField("a");
        inner.setAccessible(true);
        asw ad = (asw) inner.get(interstitial);
        assertEquals("ca-app-pub-0000000000000000/0000000000", ad.getAdUnitId());
        // The inner request must be the same object that request.a() returns, not an equal one.
        assertSame(request.a(), ad.getRequest());
        assertSame(listener, ad.getAdListener());
        // Nothing here loads an ad, so isLoaded stays false even after loadAd.
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void mobileAdsHandsOnTheAppId() {
        MobileAds.initialize(RuntimeEnvironment.getApplication(), "ca-app-pub-0000000000000000~0000000000");
        assertEquals("ca-app-pub-0000000000000000~0000000000", asx.a().getAppId());
    }

    @Test
    public void theVideoCallbacksAreRegisteredWhicheverOfTheTwoComesSecond() {
        VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks();
        List<VideoController.VideoLifecycleCallbacks> registered = new ArrayList<>();
        // A controller written as a lambda that records the callbacks each registration hands it,
        // so registrations can be counted.
        ask controller = wrapper -> registered.add(wrapper.getCallbacks());

        VideoController controllerFirst = new VideoController();
        controllerFirst.a(controller);
        // Setting a controller alone registers nothing, because no callbacks are stored yet.
        assertTrue(registered.isEmpty());
        controllerFirst.setVideoLifecycleCallbacks(callbacks);
        assertEquals(Collections.singletonList(callbacks), registered);

        // a controller that fails leaves the callbacks stored for the next one
        VideoController callbacksFirst = new VideoController();
        callbacksFirst.setVideoLifecycleCallbacks(callbacks);
        // This controller throws RemoteException. The callbacks stay stored, so the next
        // controller still receives them, which makes two registrations in all.
        callbacksFirst.a(wrapper -> {
            throw new RemoteException("gone");
        });
        callbacksFirst.a(controller);
        assertEquals(Arrays.asList(callbacks, callbacks), registered);
    }
}
