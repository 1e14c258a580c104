package com.google.android.gms.common.api;

import android.app.Activity;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): builds a client with its callbacks. */
public class l {
    private m connectionCallbacks;
    private n failureListener;

    public l(Activity activity) {
    }

    public l a(m callbacks) {
        connectionCallbacks = callbacks;
        return this;
    }

    public l a(n listener) {
        failureListener = listener;
        return this;
    }

    /**
     * Api and Scope are dropped; the library's builder adds them to the client.
     */
    public l a(Api api) {
        return this;
    }

    public l a(Scope scope) {
        return this;
    }

    public k b() {
        return new k(connectionCallbacks, failureListener);
    }
}
