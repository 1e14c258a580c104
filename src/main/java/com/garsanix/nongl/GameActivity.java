/*
 * Base activity that hosts a GLSurfaceView and forwards lifecycle, key, back and menu events to
 * native code through NONGLNatives. It also offers optional game-services sign-in and
 * achievements, and billing setup, as the subclass's RendererSettings choose. Subclasses pass
 * layout and container ids to the constructor and supply settings through createSettings, which
 * runs before onCreate reads them. onCreate looks up a GL renderer name saved in default
 * SharedPreferences; when none is saved, applyRenderer builds a probing view whose renderer
 * records the name and rebuilds the real view through SaveRendererTask. onPause and onResume hold
 * NONGLNatives.lock so native pause and resume never interleave with a frame.
 */
package com.garsanix.nongl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GameActivity extends Activity {
    /**
     * Stays null unless settings.useGameServices is set; every game-services method below then
     * does nothing or returns false.
     */
    private GamesClient gamesClient = null;

    // SUBCLASS PUBLIC INTERFACE - START
    protected abstract RendererSettings createSettings();
    // SUBCLASS PUBLIC INTERFACE - END

    // Member fields - START
    private MsaaConfigChooser configChooser;

    // settings provided by the subclass through createSettings()
    private RendererSettings settings;

    // GameActivity API - START
    public void unlockAchievement(String achievementId, boolean useTemporaryPopupMessage) {
        if (gamesClient != null) {
            gamesClient.unlockAchievement(achievementId, useTemporaryPopupMessage);
        }
    }

    public void loadAchievements(ArrayList achievements, AtomicBoolean loaded) {
        if (gamesClient != null) {
            gamesClient.loadAchievements(achievements, loaded);
        }
    }

    public void setKeepScreenOn(boolean keepOn) {
        // View.post runs KeepScreenOnTask on the UI thread, whatever thread calls this.
        glView.post(new KeepScreenOnTask(this, keepOn));
    }

    public void beginSignIn() {
        if (gamesClient != null) {
            gamesClient.beginSignIn();
        }
    }

    public boolean isSignInComplete() {
        if (gamesClient != null) {
            // Returns the client's isSignInIntended value; isSignedIn is the one that reports the
            // live connection.
            return gamesClient.isSignInIntended();
        }
        return false;
    }

    public void resetSignInState() {
        if (gamesClient != null) {
            gamesClient.resetSignInState();
        }
    }

    public boolean isSignedIn() {
        if (gamesClient != null) {
            return gamesClient.isConnected();
        }
        return false;
    }

    public void showAchievements() {
        if (gamesClient != null) {
            gamesClient.showAchievements();
        }
    }
    // GameActivity API - END

    public boolean usesCoverageSampling() {
        // configChooser is created in applyRenderer, so this needs onCreate to have run; the flag
        // is set in chooseConfig when a coverage-sampling config was taken.
        return configChooser.usesCoverageSampling();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (gamesClient != null) {
            gamesClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only natively; super.onBackPressed is not called, so the activity does
        // not finish by itself.
        NONGLNatives.nativeOnBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A chosen options-menu item goes to native code by its id.
        NONGLNatives.nativeOnMenuItemSelected(item.getItemId());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the toast tasks build their Toasts from AppHolder.appContext.
        AppHolder.appContext = getApplicationContext();

        setContentView(this.layoutId);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // null until a probe has run; SaveRendererTask later stores the name under this same key.
        String rendererName = prefs.getString("Renderer name", null);
        applyRenderer(rendererName);

        // connect to gameservices
        if (settings.useGameServices) {
            gamesClient = new GamesClient(this, this.settings.autoSignIn);
            gamesClient.buildClient(savedInstanceState);
        }

        // The helper is created and its setup started with a BillingSetupListener, which only logs
        // the outcome.
        if (this.settings.useBilling) {
            // In-app billing helper
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            // Create the helper, passing it our context and the public key to verify signatures with
            billingHelper = new com.a.a.a.a.a(this, base64EncodedPublicKey);

            // Start setup; the listener is told the result.
            billingHelper.a(new BillingSetupListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when useBilling was false; it is cleared after the call so it is not used again.
        if (billingHelper != null) {
            billingHelper.a();
            billingHelper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Menu goes to native code, back and volume keys get the default handling, and any other
        // key is forwarded as its Unicode char, which is 0 for keys that have none.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            NONGLNatives.nativeOnMenuPressed();
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {  // don't delegate volume keys to nongl
            ret = super.onKeyDown(keyCode, event);
        } else {
            NONGLNatives.nativeOnKeyDown(event.getUnicodeChar());
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Unlike key down, a menu key-up is not forwarded to native code.
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            ret = super.onKeyUp(keyCode, event);
        } else {
            NONGLNatives.nativeOnKeyUp(event.getUnicodeChar());
        }
        return ret;
    }

    @Override
    protected void onPause() {
        FileUtils.logDebug("pause");

        if (gamesClient != null) {
            gamesClient.onStop();
        }

        // Cleared while paused; onResume sets it back to this activity.
        AppHolder.gamesManager = null;

        glView.onPause();

        super.onPause();

        // The lock keeps native pause from overlapping nativeOnDrawFrame; ReleaseGlTask is queued
        // to run on the GL thread, where GL objects can be released.
        synchronized (NONGLNatives.lock) {
            NONGLNatives.nativeOnPause();
            glView.queueEvent(new ReleaseGlTask(this));
        }
    }

    @Override
    protected void onResume() {
        FileUtils.logDebug("resume");

        if (gamesClient != null) {
            gamesClient.onStart();
        }

        super.onResume();

        glView.onResume();

        AppHolder.gamesManager = this;

        synchronized (NONGLNatives.lock) {
            NONGLNatives.nativeOnResume();
            // Needed because the view uses RENDERMODE_WHEN_DIRTY; each drawn frame then requests
            // the next while renderContinuously is true.
            glView.requestRender();
        }
    }

    private com.a.a.a.a.a billingHelper;
    private int layoutId;

    // Without a known renderer name the view only probes the GL renderer first.
    void applyRenderer(String rendererName) {

        // probeOnly makes GlRendererCallbacks only read the renderer string and skip all native
        // calls.
        boolean probeOnly = false;
        if (rendererName == null) {
            probeOnly = true;
        } else {
            FileUtils.logError("Renderer: " + rendererName);

            // Mali-400 renderers get at least 4 samples; this changes the shared settings object,
            // so later rebuilds keep the value.
            if (rendererName.contains("Mali-400") && this.settings.msaaSamples < 4) {
                FileUtils.logError("Enabled MSAA 4x because it wouldn't hurt!");
                this.settings.msaaSamples = 4;
            }
        }

        // glSurfaceView must be recreated with GL context specific settings
        glView = new TouchSurfaceView(this, this);
        glView.setEGLContextClientVersion(2);
        configChooser = new MsaaConfigChooser(this.settings.prefer16Bit, this.settings.depthSize, this.settings.msaaSamples);
        glView.setEGLConfigChooser(configChooser);

        // Pass in the Renderer interface which will provide the rendering calls.
        glView.setRenderer(new GlRendererCallbacks(this, probeOnly));

        // Render only when drawing events are received.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        ViewGroup owner = this.findViewById(this.containerId);
        // Index 0 places the GL view behind the container's other children.
        owner.addView(glView, 0);
    }
    /**
     * Written on the GL thread by the probing renderer and read on the UI thread by
     * SaveRendererTask.
     */
    String rendererName;

    GLSurfaceView glView;
    /**
     * Read after each frame: true keeps requesting frames, while false draws only when something
     * calls requestRender.
     */
    boolean renderContinuously = true;

    // WHERE TO ADD CHILD GLSURFACEVIEW IN VIEW HIERARCHY
    int containerId;
    /**
     * createSettings runs inside this constructor, before subclass field initializers, so
     * implementations must not rely on subclass fields.
     */
    public GameActivity(int layoutId, int containerId) {
        super();

        this.layoutId = layoutId;
        this.containerId = containerId;

        // get settings
        this.settings = this.createSettings();
    }
}
