/*
 * Abstract base of b whose constructor passes the client to the superclass. a(Status) delegates to
 * c, which returns a new e built from this object and the given status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class d extends com.google.android.gms.games.e {

    d(com.google.android.gms.common.api.k client) {
        
        super(client);
    }

    @Override
    public com.google.android.gms.common.api.r a(Status status) {

        return c(status);
    }

    public com.google.android.gms.games.achievement.d c(Status status) {

        return new e(this, status);
    }
}
