package com.google.android.gms.common.api;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): told the result of a call. */
public interface s {
    void a(r result);
}
