package com.google.android.gms.games;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): nothing the project calls. */
public interface m {
}
