/*
 * Subclass of f that holds its creating a and an id string. a(c_2) hands itself and that id to
 * games.a. b(result) casts result to c_2 and delegates to a. When built by a, f and c receive the
 * same id.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

class c extends f {

    final String b;
    final a c;

    c(a owner, String id, com.google.android.gms.common.api.k client, String achievementId) {
        super(id, client);

        this.c = owner;
        this.b = achievementId;
    }

    public void a(c_2 games) {

        games.a(this, b);
    }

    @Override
    public void b(com.google.android.gms.common.api.b result) {

        a((c_2) result);
    }
}
