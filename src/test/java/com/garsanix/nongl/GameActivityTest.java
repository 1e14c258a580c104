/*
 * Drives ExampleActivity through Robolectric lifecycle steps and checks the native calls recorded
 * by NativeLog, along with shadows for preferences, views, input, menus, toasts and intents.
 * GlDevice.runGlThread does the GL thread's work for a view, taking an Egl, a renderer name and a
 * 480 by 800 surface. A controller is built for every test, and setup() runs create, start and
 * resume.
 */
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
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garsanix.nongl.example.ExampleActivity;

import device.Egl;
import device.GlDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Built but not set up, so a test can store preferences before the activity is created.
     */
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
        // The first view only probes the renderer: running it never reaches
        // nativeOnSurfaceCreated.
        assertFalse(NativeLog.calls().contains("nativeOnSurfaceCreated"));

        // Idling runs the main-thread work the probe posted: the name is saved, the container
        // holds exactly one new view, and MSAA stays at the 2 set by createSettings.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Adreno 320", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("Renderer name", null));
        ViewGroup container = controller.get().findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertNotSame(probe, glView());
        assertEquals(2, msaaSamples());

        // Only the rebuilt view creates its surface, sizes it to 480 by 800 and draws a frame.
        GlDevice.runGlThread(glView(), new Egl(GlDevice.PHONE), "Adreno 320", 480, 800);
        assertTrue(NativeLog.calls().containsAll(List.of(
                "nativeOnSurfaceCreated", "nativeOnSurfaceChanged 480 800", "nativeOnDrawFrame")));
    }

    @Test
    public void aStoredMali400RendererRaisesMsaaToFourWithoutProbing() throws Exception {
        // With a stored renderer name there is no probe: MSAA is already 4 after setup, and the
        // first view creates its surface.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("Renderer name", "Mali-400 MP").commit();
        controller.setup();
        assertEquals(4, msaaSamples());
        GlDevice.runGlThread(glView(), new Egl(GlDevice.PHONE), "Mali-400 MP", 480, 800);
        assertTrue(NativeLog.calls().contains("nativeOnSurfaceCreated"));
    }

    @Test
    public void pauseAndResumeReachTheNativeLibraryAndReleaseGlOnTheGlThread() throws Exception {
        controller.setup();
        // The activity is registered as AppHolder.gamesManager while it is resumed and is cleared
        // on pause.
        assertSame(controller.get(), AppHolder.gamesManager);
        controller.pause();
        assertNull(AppHolder.gamesManager);
        assertTrue(NativeLog.calls().contains("nativeOnPause"));
        // The GL release runs on the GL thread after pause, so the test waits for the call instead
        // of checking at once.
        assertTrue(NativeLog.awaitCall("nativeReleaseOpenGlObjects"));

        controller.resume();
        assertSame(controller.get(), AppHolder.gamesManager);
        // Resume leaves nativeOnResume as the latest native call.
        assertEquals("nativeOnResume", NativeLog.calls().get(NativeLog.calls().size() - 1));
    }

    @Test
    public void billingIsSetUpAtLaunchAnsweredUnpaidAndDisposedOnDestroy() {
        controller.setup();
        // Robolectric offers no billing service, so setup logs response 3 and the game goes on
        // without purchases.
        assertTrue(ShadowLog.getLogsForTag("NONGL").stream().anyMatch(item ->
                item.msg.equals("InApp=> Problem setting up In-app Billing: Billing service unavailable on device. (response 3)")));
        // straight to destroy: a pause would leave a GL release running on after the test
        controller.destroy();
        assertEquals(List.of("setup", "dispose"),
                ShadowLog.getLogsForTag("billing").stream().map(item -> item.msg).collect(Collectors.toList()));
    }

    @Test
    public void menuBackAndCharacterKeysReachTheNativeLibraryButBackAndVolumeKeysStayWithTheSystem() {
        controller.setup();
        ExampleActivity activity = controller.get();
        int before = NativeLog.calls().size();
        // Each key gets a down event and then an up event.
        for (int key : new int[]{KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP}) {
            activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        activity.onBackPressed();
        // Menu reaches the library as a single call, and the A key arrives as character 97 on both
        // down and up. Back key events together with onBackPressed yield one nativeOnBackPressed,
        // and the volume keys yield nothing.
        assertEquals(List.of("nativeOnMenuPressed", "nativeOnKeyDown 97", "nativeOnKeyUp 97", "nativeOnBackPressed"),
                NativeLog.callsSince(before));
        // The back press leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenCallsKeepItOnToggleTheKeyboardOpenTheMenuWhoseChosenItemReachesTheNativeLibraryAndShowToasts() {
        controller.setup();
        // The keep-screen-on flag is applied through the main thread, so the looper must idle
        // before the view shows it.
        NONGLNatives.javaPreventSleep(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(glView().getKeepScreenOn());

        ShadowInputMethodManager keyboard = shadowOf(controller.get().getSystemService(InputMethodManager.class));
        NONGLNatives.javaShowVirtualKeyboard();
        assertTrue(keyboard.isSoftInputVisible());
        NONGLNatives.javaHideVirtualKeyboard();
        assertFalse(keyboard.isSoftInputVisible());

        // No options menu exists until javaOpenOptionsMenu is called; item 2 is the second item
        // that ExampleActivity adds.
        assertNull(shadowOf(controller.get()).getOptionsMenu());
        NONGLNatives.javaOpenOptionsMenu();
        int before = NativeLog.calls().size();
        assertTrue(shadowOf(controller.get()).getOptionsMenu().performIdentifierAction(2, 0));
        // Choosing the item passes its id to the library and nothing else.
        assertEquals(List.of("nativeOnMenuItemSelected 2"), NativeLog.callsSince(before));

        NONGLNatives.javaShortToast("short");
        // Toasts are posted to the main thread, so each one needs an idle before ShadowToast can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        NONGLNatives.javaLongToast("long");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("long", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browsingFallsBackToTheSecondUrlAndFinishEndsTheActivity() {
        controller.setup();
        NONGLNatives.javaBrowseUrl("market://details?id=game", "https://example.com/game");
        // Without activity checks, the intent for the first URL starts straight away.
        assertEquals(Uri.parse("market://details?id=game"), shadowOf(controller.get()).getNextStartedActivity().getData());

        // From here an intent must resolve before it can start. Only the web URL has a resolver,
        // so starting the market URL fails and the second URL is used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/game"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        NONGLNatives.javaBrowseUrl("market://details?id=game", "https://example.com/game");
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(web.getData(), started.getData());

        NONGLNatives.javaFinishActivity();
        // Finishing goes through the activity's own finish, so it reports isFinishing.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void timeGrowsSinceLoadAndDpiIsTheHorizontalDensity() throws InterruptedException {
        controller.setup();
        // Time is counted as a float from when the library loaded; a 50 ms sleep must add at least
        // 50.
        float start = NONGLNatives.javaGetTimeMillis();
        Thread.sleep(50);
        assertTrue(NONGLNatives.javaGetTimeMillis() - start >= 50);
        // DPI is the horizontal xdpi from the display metrics.
        assertEquals(controller.get().getResources().getDisplayMetrics().xdpi, NONGLNatives.javaGetDpi(), 0f);
    }
}
