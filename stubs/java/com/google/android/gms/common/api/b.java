package com.google.android.gms.common.api;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the API object that a call runs against. */
public interface b {
}
