/*
 * Holds an ask and a VideoLifecycleCallbacks under one lock and links them whichever is set first.
 * Setting the callbacks wraps them in an ato and registers them on the ask if one is present.
 * Setting the ask re-applies any callbacks stored earlier. VideoLifecycleCallbacks has only empty
 * methods, so a subclass overrides just the ones it needs.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.ask;
import com.google.android.gms.internal.ads.ato;
import com.google.android.gms.internal.ads.du;
import com.google.android.gms.internal.ads.no;

import javax.annotation.concurrent.GuardedBy;

@du
public final class VideoController {
    @GuardedBy("mLock")
    private ask b;
    @GuardedBy("mLock")
    private VideoLifecycleCallbacks c;
    private final Object mLock = new Object();

    public static class VideoLifecycleCallbacks {
        public void a() {
        }

        public void a(boolean flag) {
        }

        public void b() {
        }

        public void c() {
        }

        public void d() {
        }
    }

    public final void a(ask controller) {
        synchronized (this.mLock) {
            this.b = controller;
            if (this.c != null) {
                // This runs while mLock is held, and setVideoLifecycleCallbacks locks mLock again.
                // Java monitors are reentrant, so the nested lock does not deadlock.
                setVideoLifecycleCallbacks(this.c);
            }
        }
    }

    public final ask a() {
        ask controller;
        // Reading under the lock means a concurrent call to a(ask) is seen either before or after,
        // never partway.
        synchronized (this.mLock) {
            controller = this.b;
        }
        return controller;
    }

    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        Preconditions.checkNotNull(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.mLock) {
            this.c = callbacks;
            if (this.b != null) {
                try {
                    this.b.a(new ato(callbacks));
                } catch (RemoteException e) {
                    // The exception is logged and swallowed. The callbacks stay stored and are
                    // registered again if a new ask is set later.
                    no.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }
}
