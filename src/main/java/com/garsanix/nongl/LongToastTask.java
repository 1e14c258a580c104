/*
 * Shows a long toast with the message, using AppHolder.appContext; it must run on a Looper thread.
 */
package com.garsanix.nongl;

import android.widget.Toast;

class LongToastTask implements Runnable {
    private final String message;

    LongToastTask(String message) { this.message = message; }

    @Override
    public void run() {
        Toast.makeText(AppHolder.appContext, message, Toast.LENGTH_LONG).show();
    }
}
