package com.google.android.gms.common.api;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): what a client is built with. */
public final class Scope {
}
