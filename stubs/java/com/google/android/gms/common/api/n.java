package com.google.android.gms.common.api;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): told when a connection fails. */
public interface n {
    void a(com.google.android.gms.common.a result);
}
