/*
 * An immutable result built from an owner and a Status: b() returns that same Status and c()
 * always returns null, so the status is all a caller can learn from it.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * A load result that carries only its status; it holds no achievements.
 */
final class e implements com.google.android.gms.games.achievement.d {

    final d a;
    private final Status b;

    e(d owner, Status status) {

        this.a = owner;
        this.b = status;
    }

    @Override
    public Status b() {

        return b;
    }

    @Override
    public com.google.android.gms.games.achievement.a c() {

        return null;
    }
}
