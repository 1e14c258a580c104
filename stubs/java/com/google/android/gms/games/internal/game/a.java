package com.google.android.gms.games.internal.game;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): nothing the project calls. */
public interface a {
}
