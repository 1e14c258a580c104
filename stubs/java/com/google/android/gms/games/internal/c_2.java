package com.google.android.gms.games.internal;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the games API of one client. It keeps in memory the
 * achievements unlocked through it; a load answers one unlocked standard achievement per id. */
public class c_2 implements com.google.android.gms.common.api.b {
    public View popupView;
    private final Set<String> unlocked = new LinkedHashSet<>();

    /**
     * Ignores force and answers at once with only the ids unlocked through this client, in unlock
     * order; the library loads them from the service.
     */
    public void a(com.google.android.gms.games.e call, boolean force) {
        List<Achievement> loaded = new ArrayList<>();
        for (String id : unlocked) loaded.add(new Unlocked(id));
        com.google.android.gms.games.achievement.a buffer = new com.google.android.gms.games.achievement.a(loaded);
        call.setResult(new com.google.android.gms.games.achievement.d() {
            public Status b() { return new Status(0); }
            public com.google.android.gms.games.achievement.a c() { return buffer; }
        });
    }

    public void a(com.google.android.gms.games.e call, String id) {
        unlocked.add(id);
        call.setResult(call.a(new Status(0)));
    }

    /** The achievements screen. */
    public Intent f() {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    private static final class Unlocked implements Achievement {
        private final String id;

        Unlocked(String id) { this.id = id; }

        public String c_() { return id; }
        public int c() { return 0; }
        public int n() { return 0; }
        public int j() { return 0; }
        public int m() { return 0; }
    }
}
