/*
 * Prints rather than asserts. It sets up ExampleActivity, does one GL thread pass on the first
 * view with the renderer name from the system property, then idles the main looper. It then
 * reports the saved name, the MSAA samples and the container's children. A second pass runs on the
 * current view before pause, stop and destroy, and the natives log is printed last.
 */
package com.garsanix.nongl;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.garsanix.nongl.example.ExampleActivity;

import device.Egl;
import device.GlDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches the example game as the host does and plays the GL thread's part, which
 * Robolectric leaves out. Run it with: mvn -B test -Dtest=ExampleLaunch [-Drenderer=NAME]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLaunch {
    @Test
    public void launch() throws Exception {
        // By default it uses the renderer name that raises MSAA samples to 4; pass -Drenderer to
        // try another.
        String renderer = System.getProperty("renderer", "Mali-400 MP");
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        ViewGroup container = activity.findViewById(R.id.container);

        System.out.println("launched; the GL thread probes the renderer: " + renderer);
        GlDevice.runGlThread((GLSurfaceView) container.getChildAt(0), new Egl(GlDevice.PHONE), renderer, 480, 800);
        // Idling runs the work the GL thread posted back, which saves the renderer name and puts a
        // new GL view in the container.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("saved Renderer name: "
                + PreferenceManager.getDefaultSharedPreferences(activity).getString("Renderer name", null));
        RendererSettings settings = ReflectionHelpers.getField(activity, "settings");
        System.out.println("MSAA samples in the settings: " + settings.msaaSamples);
        System.out.println("container views: " + container.getChildCount() + ", first " + container.getChildAt(0));

        GlDevice.runGlThread((GLSurfaceView) container.getChildAt(0), new Egl(GlDevice.PHONE), renderer, 480, 800);
        controller.pause();
        // Pause starts a GL release on the GL thread, so this waits for that call before stopping
        // and destroying.
        NativeLog.awaitCall("nativeReleaseOpenGlObjects");
        controller.stop().destroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("natives")) {
            System.out.println("natives: " + item.msg);
        }
    }
}
