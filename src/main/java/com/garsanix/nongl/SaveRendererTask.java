/*
 * Runs on the UI thread once the probing renderer has read the GPU name. It removes the probe view
 * and commits the name under the key onCreate reads. It then calls applyRenderer again with a
 * non-null name, so the real renderer is built and later launches skip probing.
 */
package com.garsanix.nongl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

class SaveRendererTask implements Runnable {
    final GlRendererCallbacks renderer;

    SaveRendererTask(GlRendererCallbacks parent) {
        this.renderer = parent;
    }

    @Override
    public void run() {

        // remove the probing view
        ViewGroup owner = renderer.owner.findViewById(renderer.owner.containerId);
        owner.removeView(renderer.owner.glView);

        // remember the renderer name
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(renderer.owner);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("Renderer name", renderer.owner.rendererName);
        edit.commit();

        // then recreate with the real renderer
        renderer.owner.applyRenderer(renderer.owner.rendererName);
    }
}
