package com.google.android.gms.games.achievement;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the result of unlocking an achievement. */
public interface e extends com.google.android.gms.common.api.r {
}
