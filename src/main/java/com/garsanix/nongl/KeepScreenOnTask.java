package com.garsanix.nongl;

/**
 * Posted by GameActivity.setKeepScreenOn so the GL view's keep-screen-on flag is changed on the UI
 * thread.
 */
class KeepScreenOnTask implements Runnable {
    final GameActivity activity;
    private final boolean keepScreenOn;

    KeepScreenOnTask(GameActivity activity, boolean keepScreenOn) {
        this.activity = activity;
        this.keepScreenOn = keepScreenOn;
    }

    @Override
    public void run() {
        activity.glView.setKeepScreenOn(keepScreenOn);
    }
}
