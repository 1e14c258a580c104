/*
 * Tests how MsaaConfigChooser picks one of the configs a test Egl offers, and that the GL view
 * built by ExampleActivity uses it. Its constructor takes a prefer-16-bit flag, a depth size and
 * the requested sample count. The order it tries is the highest multisample count at or below the
 * request, then coverage sampling, then no samples, and otherwise IllegalArgumentException.
 */
package com.garsanix.nongl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.garsanix.nongl.example.ExampleActivity;

import device.Egl;
import device.GlDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsaaConfigChooserTest {
    private static final GlDevice.Config COVERAGE = new GlDevice.Config(8, 24, 0, 0x30E0, 1, 0x30E1, 4);
    private static final GlDevice.Config MSAA_2 = new GlDevice.Config(8, 24, 2);
    private static final GlDevice.Config MSAA_4 = new GlDevice.Config(8, 24, 4);
    private static final GlDevice.Config PLAIN = new GlDevice.Config(8, 24, 0);
    private static final GlDevice.Config PLAIN_565 = new GlDevice.Config(5, 16, 0);

    @Test
    public void theGlViewsChooserFallsBackToCoverageSamplingAndReportsIt() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertFalse(NONGLNatives.javaUsesCoverageAa());
        GlDevice.runGlThread(view, new Egl(COVERAGE, PLAIN), "Tegra 3", 480, 800);
        // Coverage use is reported only after the GL thread has chosen between the coverage config
        // and the plain one.
        assertTrue(NONGLNatives.javaUsesCoverageAa());
    }

    @Test
    public void theHighestMsaaAtOrBelowTheRequestThenCoverageThenNoneThenNothing() {
        // A request of 3 takes the 2-sample config, and a request of 8 takes 4 over 2.
        assertSame(MSAA_2, new MsaaConfigChooser(false, 16, 3).chooseConfig(new Egl(MSAA_2, PLAIN), null));
        assertSame(MSAA_4, new MsaaConfigChooser(false, 16, 8).chooseConfig(new Egl(MSAA_4, MSAA_2, PLAIN), null));

        MsaaConfigChooser coverage = new MsaaConfigChooser(false, 16, 4);
        // With no multisample config offered, coverage wins even though the plain config is listed
        // first.
        assertSame(COVERAGE, coverage.chooseConfig(new Egl(PLAIN, COVERAGE), null));
        assertTrue(coverage.usesCoverageSampling());

        MsaaConfigChooser none = new MsaaConfigChooser(false, 16, 4);
        assertSame(PLAIN, none.chooseConfig(new Egl(PLAIN), null));
        assertFalse(none.usesCoverageSampling());

        // No configs at all, or none meeting a 24-bit depth request, both throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new MsaaConfigChooser(false, 16, 4).chooseConfig(new Egl(), null));
        assertThrows(IllegalArgumentException.class, () -> new MsaaConfigChooser(false, 24, 0).chooseConfig(new Egl(PLAIN_565), null));
    }

    @Test
    public void prefer16BitPicksThe565ConfigAndOtherwiseTheFirst() {
        // With prefer16Bit the 5-bit config wins although it is listed second; without it the
        // first listed config is kept.
        assertSame(PLAIN_565, new MsaaConfigChooser(true, 16, 0).chooseConfig(new Egl(PLAIN, PLAIN_565), null));
        assertSame(PLAIN, new MsaaConfigChooser(false, 16, 0).chooseConfig(new Egl(PLAIN, PLAIN_565), null));
    }
}
