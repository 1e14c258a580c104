package com.google.android.gms.common.api;

import android.os.Bundle;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): told when the client connects or is suspended. */
public interface m {
    void a(Bundle connectionHint);

    void a(int cause);
}
