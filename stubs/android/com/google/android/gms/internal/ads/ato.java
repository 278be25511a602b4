package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.i;

/**
 * Stand-in for the ads SDK's wrapper that hands video lifecycle events on to the app's callbacks.
 */
public final class ato {

    private final i.a callbacks;

    public ato(i.a callbacks) {
        this.callbacks = callbacks;
    }

    public i.a getCallbacks() {
        return callbacks;
    }
}
