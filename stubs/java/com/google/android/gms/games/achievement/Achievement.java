package com.google.android.gms.games.achievement;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): one achievement. */
public interface Achievement {
    /** The id. */
    String c_();

    /** The type, 1 for incremental. */
    int c();

    /** The current steps. */
    int n();

    /** The total steps. */
    int j();

    /** The state, 0 for unlocked. */
    int m();
}
