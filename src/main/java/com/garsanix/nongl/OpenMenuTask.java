/*
 * Opens the options menu of the activity stored in AppHolder.gamesManager.
 */
package com.garsanix.nongl;

class OpenMenuTask implements Runnable {
    @Override
    public void run() {
        AppHolder.gamesManager.openOptionsMenu();
    }
}
