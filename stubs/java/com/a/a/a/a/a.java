package com.a.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the in-app billing helper; billing is not rebuilt. Setup always answers that
 * billing is unavailable, so nothing is ever paid for.
 */
public class a {
    /**
     * Both arguments are ignored; the real helper keeps them.
     */
    public a(Context context, String base64PublicKey) {
    }

    public void a(d listener) {
        Log.d("billing", "setup");
        listener.a(new e(3, "Billing service unavailable on device."));
    }

    public void a() {
        Log.d("billing", "dispose");
    }
}
