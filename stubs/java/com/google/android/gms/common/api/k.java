package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.internal.c_2;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the client. A connection is answered later on the main looper,
 * as the real service does; calls run against the client's own games API. */
public class k {
    private static com.google.android.gms.common.a nextFailure;

    private final m connectionCallbacks;
    private final n failureListener;
    private final c_2 games = new c_2();
    private boolean connected;

    k(m connectionCallbacks, n failureListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.failureListener = failureListener;
    }

    /** Makes the next connection attempt of any client fail with this result. */
    public static void failNextConnect(com.google.android.gms.common.a result) {
        nextFailure = result;
    }

    public void b() {
        final com.google.android.gms.common.a failure = nextFailure;
        nextFailure = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                failureListener.a(failure);
            } else {
                connected = true;
                connectionCallbacks.a((Bundle) null);
            }
        });
    }

    public void c() {
        connected = false;
    }

    public boolean d() {
        return connected;
    }

    /**
     * Runs the call at once, even when unconnected, whereas the library's client would wait or
     * throw.
     */
    public o a(com.google.android.gms.games.e call) {
        call.b(games);
        return call;
    }

    public o b(com.google.android.gms.games.e call) {
        call.b(games);
        return call;
    }

    public c_2 gamesApi() {
        return games;
    }
}
