/*
 * Final class that implements the interface without declaring any members of its own.
 */
package com.google.android.gms.games.internal.a;

public final class o implements com.google.android.gms.games.h {
}
