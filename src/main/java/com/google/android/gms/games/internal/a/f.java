/*
 * Abstract base of c that keeps an id string in a private field and passes the client to the
 * superclass. a(Status) delegates to c, which returns a new g built from this object and the
 * status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class f extends com.google.android.gms.games.e {

    private final String b;

    public f(String achievementId, com.google.android.gms.common.api.k client) {

        super(client);
        this.b = achievementId;
    }

    @Override
    public com.google.android.gms.common.api.r a(Status status) {

        return c(status);
    }

    public com.google.android.gms.games.achievement.e c(Status status) {

        return new g(this, status);
    }
}
