/*
 * Queued to the GL thread by GameActivity.onPause so native code releases its OpenGL objects.
 */
package com.garsanix.nongl;

class ReleaseGlTask implements Runnable {
    final GameActivity activity;

    ReleaseGlTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NONGLNatives.nativeReleaseOpenGlObjects();
    }
}
