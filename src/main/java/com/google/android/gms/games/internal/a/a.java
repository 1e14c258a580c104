/*
 * Implements the interface with three overloads of a. One returns the Intent produced by a call
 * chain on the client. The other two wrap their argument in a new c or b and pass it to client.b
 * or client.a, returning that call's result.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

public final class a implements com.google.android.gms.games.achievement.c {

    @Override
    public Intent a(com.google.android.gms.common.api.k client) {

        return com.google.android.gms.games.c.a(client).f();
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k client, String id) {

        return client.b(new c(this, id, client, id));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k client, boolean force) {

        return client.a(new b(this, client, force));
    }
}
