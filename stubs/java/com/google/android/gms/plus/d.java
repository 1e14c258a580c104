package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the Plus API and its scope. */
public final class d {
    public static final Api c = new Api();
    public static final Scope d = new Scope();
}
