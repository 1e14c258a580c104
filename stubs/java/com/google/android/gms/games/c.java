package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.internal.c_2;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the games API, its scope and its achievements. */
public final class c {
    public static final Scope b = new Scope();
    public static final Api c = new Api();
    public static final com.google.android.gms.games.achievement.c g = new com.google.android.gms.games.internal.a.a();

    public static void a(com.google.android.gms.common.api.k client, View popupView) {
        a(client).popupView = popupView;
    }

    public static c_2 a(com.google.android.gms.common.api.k client) {
        return client.gamesApi();
    }
}
