/*
 * Subclass of d that holds its creating a and a boolean flag. a(c_2) hands itself and the flag to
 * games.a. b(result) casts result to c_2 and delegates to a, so any other result type throws
 * ClassCastException.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

class b extends d {

    final boolean b;
    final a c;

    b(a owner, com.google.android.gms.common.api.k client, boolean flag) {

        super(client);
        this.c = owner;
        this.b = flag;
    }

    public void a(c_2 games) {

        games.a(this, b);
    }

    @Override
    public void b(com.google.android.gms.common.api.b result) {

        a((c_2) result);
    }
}
