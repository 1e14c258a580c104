/*
 * Renderer for the GL view that either probes the GPU or forwards frame, size and surface events
 * to native code. In probe mode it stores GL_RENDERER on the activity and posts SaveRendererTask
 * to the UI thread, which replaces this view; its other callbacks then do nothing.
 */
package com.garsanix.nongl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GlRendererCallbacks implements GLSurfaceView.Renderer {
    private boolean probeOnly;
    final GameActivity owner;

    GlRendererCallbacks(GameActivity owner, boolean probeOnly) {
        this.owner = owner;
        this.probeOnly = probeOnly;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (this.probeOnly)
            return;

        // Same lock as onPause and onResume, so a frame never overlaps native pause or resume;
        // requestRender chains the next frame in WHEN_DIRTY mode.
        synchronized (NONGLNatives.lock) {
            NONGLNatives.nativeOnDrawFrame();
            if (this.owner.renderContinuously) {
                this.owner.glView.requestRender();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (this.probeOnly)
            return;

        NONGLNatives.nativeOnSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (this.probeOnly) {
            this.owner.rendererName = gl.glGetString(GL10.GL_RENDERER);
            FileUtils.logError("vendor: " + gl.glGetString(GL10.GL_VENDOR));
            FileUtils.logError("version: " + gl.glGetString(GL10.GL_VERSION));
            owner.runOnUiThread(new SaveRendererTask(this));
        }
        else {
            NONGLNatives.nativeOnSurfaceCreated();
        }
    }
}
