package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;

/** Stand-in for Google Play game services (sign-in and achievements are not rebuilt): a games call and its pending result. The result reaches the
 * callback whether it is set before or after the answer. */
public abstract class e implements com.google.android.gms.common.api.o {
    private r result;
    private s callback;

    public e(com.google.android.gms.common.api.k client) {
    }

    public abstract r a(Status status);

    public abstract void b(com.google.android.gms.common.api.b api);

    @Override
    public void a(s callback) {
        this.callback = callback;
        deliver();
    }

    public void setResult(r result) {
        this.result = result;
        deliver();
    }

    private void deliver() {
        if (result != null && callback != null) callback.a(result);
    }
}
