package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): the services' availability. They are always available here. */
public final class e {
    public static int a(Activity activity) {
        return 0;
    }

    /** A dialog for the errors the user can act on (services missing, out of date, disabled), else null. */
    public static Dialog a(int errorCode, Activity activity, int requestCode) {
        if (errorCode < 1 || errorCode > 3) return null;
        // A bare message; the library's dialog adds a button to fix the error.
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
