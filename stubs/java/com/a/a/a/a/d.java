package com.a.a.a.a;

/** Stand-in for the in-app billing helper: told the result of setup. */
public interface d {
    void a(e result);
}
