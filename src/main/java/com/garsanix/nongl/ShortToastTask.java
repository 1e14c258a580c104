/*
 * Shows a short toast with the message, using AppHolder.appContext; it must run on a Looper
 * thread.
 */
package com.garsanix.nongl;

import android.widget.Toast;

class ShortToastTask implements Runnable {
    private final String message;

    ShortToastTask(String message) { this.message = message; }

    @Override
    public void run() {
        Toast.makeText(AppHolder.appContext, message, Toast.LENGTH_SHORT).show();
    }
}
