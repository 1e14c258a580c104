package com.google.android.gms.games.achievement;

import android.content.Intent;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the achievements API. */
public interface c {
    Intent a(com.google.android.gms.common.api.k client);

    com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k client, String id);

    com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k client, boolean force);
}
