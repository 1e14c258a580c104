package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the loaded achievements. */
public class a implements Iterable<Achievement> {
    private final List<Achievement> achievements;

    public a(List<Achievement> achievements) {
        this.achievements = new ArrayList<>(achievements);
    }

    @Override
    public Iterator<Achievement> iterator() {
        return achievements.iterator();
    }

    /** Closes the buffer. */
    public void c() {
        achievements.clear();
    }

    /** Releases the buffer. */
    public void a() {
        achievements.clear();
    }
}
