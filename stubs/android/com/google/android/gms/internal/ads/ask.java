package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/**
 * Stand-in for the ads SDK's video controller, which takes the video lifecycle callbacks.
 */
public interface ask {

    void a(ato callbacks) throws RemoteException;
}
