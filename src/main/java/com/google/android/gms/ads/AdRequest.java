/*
 * Ad request that is built once and never changed. Each Builder setter forwards its argument to
 * one shared ast and returns the builder for chaining. build() hands that ast to the private
 * constructor, which wraps it in an ass.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.mediation.b;
import com.google.android.gms.internal.ads.ass;
import com.google.android.gms.internal.ads.ast;

import java.util.Date;

/**
 * Can only be built through the nested Builder. a() returns the ass created from that builder's
 * ast.
 */
public final class AdRequest {
    private final ass request;

    private AdRequest(Builder builder) {
        // The ass is created once here and kept in a final field, so a() returns the same instance
        // on every call.
        this.request = new ass(builder.a);
    }

    public final ass a() {
        return this.request;
    }

    public static final class Builder {
        private final ast a = new ast();

        public Builder() {
            // Each new builder passes this fixed string to ast.b before any value from the caller.
            this.a.b("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        public final Builder a(String str) {
            this.a.a(str);
            return this;
        }

        public final Builder b(String str) {
            this.a.b(str);
            return this;
        }

        @Deprecated
        public final Builder a(int i) {
            this.a.a(i);
            return this;
        }

        @Deprecated
        public final Builder a(Date date) {
            this.a.a(date);
            return this;
        }

        public final Builder a(boolean flag) {
            this.a.a(flag);
            return this;
        }

        @Deprecated
        public final Builder b(boolean flag) {
            this.a.b(flag);
            return this;
        }

        public final Builder a(Class<? extends b> cls, Bundle bundle) {
            this.a.a(cls, bundle);
            // getBoolean gives false when the key is absent, so the extra call happens only when
            // the bundle explicitly holds true. The bundle must be non-null whenever cls is
            // AdMobAdapter.
            if (cls.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
                this.a.c("B3EEABB8EE11C2BE770B684D95219ECB");
            }
            return this;
        }

        public final Builder a(Location location) {
            this.a.a(location);
            return this;
        }

        /**
         * Each call builds a new AdRequest. Requests built from one builder are all constructed
         * from the same ast instance.
         */
        public final AdRequest build() {
            return new AdRequest(this);
        }
    }
}
