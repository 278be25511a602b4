/*
 * Static entry points that pass the context and app id to the single asx returned by asx.a(),
 * together with an ata taken from Settings or null.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.asx;
import com.google.android.gms.internal.ads.ata;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        initialize(context, appId, null);
    }

    @Deprecated
    public static void initialize(Context context, String appId, Settings settings) {
        asx instance = asx.a();
        ata config;
        // The two-argument overload always reaches this branch, so it passes a null config.
        if (settings == null) {
            config = null;
        } else {
            config = settings.a();
        }
        instance.a(context, appId, config);
    }

    public static final class Settings {
        private ata a;

        final ata a() {
            return this.a;
        }
    }
}
