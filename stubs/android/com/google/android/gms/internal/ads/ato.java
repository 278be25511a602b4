package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

/**
 * Stand-in for the ads SDK's wrapper that hands video lifecycle events on to the app's callbacks.
 */
public final class ato {

    private final VideoController.VideoLifecycleCallbacks callbacks;

    public ato(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public VideoController.VideoLifecycleCallbacks getCallbacks() {
        return callbacks;
    }
}
