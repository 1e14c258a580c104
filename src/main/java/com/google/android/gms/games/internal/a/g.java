/*
 * Stores the owner and Status given to its constructor; its one method, b(), returns that same
 * Status unchanged.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * An unlock result that carries only its status.
 */
final class g implements com.google.android.gms.games.achievement.e {

    final f a;
    private final Status b;

    g(f owner, Status status) {

        this.a = owner;
        this.b = status;
    }

    @Override
    public Status b() {

        return b;
    }
}
