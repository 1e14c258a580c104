package com.google.android.gms.games.appcontent;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): nothing the project calls. */
public interface m {
}
