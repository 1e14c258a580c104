package com.google.android.gms.common.api;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the pending result of a call. */
public interface o {
    void a(s callback);
}
