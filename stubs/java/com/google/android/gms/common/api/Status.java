package com.google.android.gms.common.api;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): a call's status code, 0 for success. */
public final class Status {
    /**
     * Only a code; the library's Status also holds a message.
     */
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int f() {
        return code;
    }
}
