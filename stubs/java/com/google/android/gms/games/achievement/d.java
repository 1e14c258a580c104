package com.google.android.gms.games.achievement;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the result of loading the achievements. */
public interface d extends com.google.android.gms.common.api.r {
    a c();
}
