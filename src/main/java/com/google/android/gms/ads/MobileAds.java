package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.asx;
import com.google.android.gms.internal.ads.ata;

public class MobileAds {
    public static void initialize(Context context, String str) {
        // Same as the three-argument form with no settings.
        a(context, str, (a) null);
    }

    /**
     * A null settings gives a null config. Otherwise settings.a() is passed on as it is.
     */
    @Deprecated
    public static void a(Context context, String str, a settings) {
        asx instance = asx.a();
        ata config;
        if (settings == null) {
            config = null;
        } else {
            config = settings.a();
        }
        instance.a(context, str, config);
    }

    public static final class a {
        private ata a;

        final ata a() {
            return this.a;
        }
    }
}
