package com.garsanix.nongl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class);

    private GLSurfaceView glView() {
        return (GLSurfaceView) ((ViewGroup) controller.get().findViewById(R.id.container)).getChildAt(0);
    }

    private int msaaSamples() {
        return ((RendererSettings) ReflectionHelpers.getField(controller.get(), "settings")).msaaSamples;
    }

    @Test
    public void firstLaunchProbesAndSavesTheRendererThenRebuildsTheView() throws Exception {
        controller.setup();
        GLSurfaceView probe = glView();
        GlDevice.runGlThread(probe, new Egl(GlDevice.PHONE), "Adreno 320", 480, 800);
        assertFalse(NativeLog.calls().contains("nativeOnSurfaceCreated"));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Adreno 320", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("Renderer name", null));
        ViewGroup container = controller.get().findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertNotSame(probe, glView());
        assertEquals(2, msaaSamples());

        GlDevice.runGlThread(glView(), new Egl(GlDevice.PHONE), "Adreno 320", 480, 800);
        assertTrue(NativeLog.calls().containsAll(List.of(
                "nativeOnSurfaceCreated", "nativeOnSurfaceChanged 480 800", "nativeOnDrawFrame")));
    }

    @Test
    public void aStoredMali400RendererRaisesMsaaToFourWithoutProbing() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("Renderer name", "Mali-400 MP").commit();
        controller.setup();
        assertEquals(4, msaaSamples());
        GlDevice.runGlThread(glView(), new Egl(GlDevice.PHONE), "Mali-400 MP", 480, 800);
        assertTrue(NativeLog.calls().contains("nativeOnSurfaceCreated"));
    }

    @Test
    public void pauseAndResumeReachTheNativeLibraryAndReleaseGlOnTheGlThread() throws Exception {
        controller.setup();
        assertSame(controller.get(), AppHolder.gamesManager);
        controller.pause();
        assertNull(AppHolder.gamesManager);
        assertTrue(NativeLog.calls().contains("nativeOnPause"));
        assertTrue(NativeLog.awaitCall("nativeReleaseOpenGlObjects"));

        controller.resume();
        assertSame(controller.get(), AppHolder.gamesManager);
        assertEquals("nativeOnResume", NativeLog.calls().get(NativeLog.calls().size() - 1));
    }

    @Test
    public void billingIsSetUpAtLaunchAnsweredUnpaidAndDisposedOnDestroy() {
        controller.setup();
        assertTrue(ShadowLog.getLogsForTag("NONGL").stream().anyMatch(item ->
                item.msg.equals("InApp=> Problem setting up In-app Billing: Billing service unavailable on device. (response 3)")));
        controller.pause().stop().destroy();
        assertEquals(List.of("setup", "dispose"),
                ShadowLog.getLogsForTag("billing").stream().map(item -> item.msg).collect(Collectors.toList()));
    }
}
