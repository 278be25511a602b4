/*
 * Thin wrapper that forwards every call to one asw created from the context. loadAd passes along
 * the ass held inside the AdRequest, show calls c, and isLoaded returns asw.a().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.reward.a;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.apr;
import com.google.android.gms.internal.ads.asw;

public final class InterstitialAd {
    private final asw a;

    public InterstitialAd(Context context) {
        this.a = new asw(context);
        // The null check runs only after asw has already been constructed with the context.
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final void a(a rewardListener) {
        this.a.a(rewardListener);
    }

    public final void setAdUnitId(String str) {
        this.a.a(str);
    }

    public final void loadAd(AdRequest request) {
        this.a.a(request.a());
    }

    public final void setAdListener(AdListener listener) {
        this.a.a(listener);
        // The listener always goes to the AdListener overload. It is passed again as an apr only
        // if it implements apr, and null clears the apr slot as well. A non-null listener that is
        // not an apr leaves any earlier apr registration in place.
        if (listener != null && (listener instanceof apr)) {
            this.a.a((apr) listener);
        } else if (listener == null) {
            this.a.a((apr) null);
        }
    }

    public final void a(com.google.android.gms.ads.reward.d rewardCallback) {
        this.a.a(rewardCallback);
    }

    public final void show() {
        this.a.c();
    }

    public final boolean isLoaded() {
        return this.a.a();
    }

    public final void b(boolean flag) {
        this.a.b(flag);
    }

    public final void a(boolean flag) {
        this.a.a(flag);
    }

    public final Bundle c() {
        return this.a.b();
    }
}
