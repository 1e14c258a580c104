package com.garsanix.nongl;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an EGL config for OpenGL ES 2 with the highest sample count it can get at or below the
 * requested one. If none is found it tries NVIDIA coverage sampling, and then no multisampling at
 * all.
 */
public class MsaaConfigChooser implements GLSurfaceView.EGLConfigChooser {
    // NVIDIA coverage sampling attributes (EGL_NV_coverage_sample)
    private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
    private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;

    private int depthSize;
    private boolean prefer16Bit;
    private int msaaSamples;

    private int[] attribBuffer;

    private boolean usesCoverageSampling = false;

    public MsaaConfigChooser(boolean _16bit, int depth, int msaa) {
        prefer16Bit = _16bit;
        depthSize = depth;
        msaaSamples = msaa;

        // This one-slot array is the out-parameter for both attribute queries and config counts,
        // so every EGL query overwrites it.
        this.attribBuffer = new int[1];
    }

    /**
     * Call eglGetConfigAttrib() and return value from attribBuffer[0] on success, 'errValue' on failure.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay disp, EGLConfig cfg, int attr, int errValue) {
        if (egl.eglGetConfigAttrib(disp, cfg, attr, attribBuffer)) {
            return attribBuffer[0];
        } else {
            return errValue;
        }
    }

    public boolean usesCoverageSampling() {
        return usesCoverageSampling;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] configSpec;
        EGLConfig[] configs;
        // Aliases attribBuffer, so a later getConfigAttrib call overwrites the count.
        int[] num_config = attribBuffer;
        int m = msaaSamples;
        int configCount;

        boolean eglSuccess;

        // Iterate from the requested #MSAA downwards, try to find
        // supported eglConfig and use the highest MSAA you can find.
        do {
            // EGL treats the color and depth sizes as minimums, so configs with larger channels
            // can match too.
            configSpec = new int[]{
                    EGL10.EGL_RED_SIZE, 5, // try 16-bit first
                    EGL10.EGL_GREEN_SIZE, 6,
                    EGL10.EGL_BLUE_SIZE, 5,
                    EGL10.EGL_DEPTH_SIZE, depthSize,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_SAMPLE_BUFFERS, (msaaSamples > 0) ? 1 : 0,
                    EGL10.EGL_SAMPLES, m,
                    EGL10.EGL_NONE
            };

            // First, get the number of matching configurations.
            eglSuccess = egl.eglChooseConfig(display, configSpec, null, 0, num_config);

            // Careful! Even if eglChooseConfig succeeds, if the number of matching
            // configurations is 0 we cannot use the results! You definitely don't
            // want to use any random EGLConfig as a working configuration here!
            if (!eglSuccess) {
                FileUtils.logError("Initial eglChooseConfig failed at MSAA " + m + "x");
            }

            configCount = num_config[0];
            // Coverage sampling is only tried when multisampling was requested at all.
            if (configCount <= 0 && msaaSamples > 0) {
                FileUtils.logError("Couldn't find EGL configuration with MSAA " + m + "x.");
                // Try NVIDIA coverage sampling with the same sample count instead.
                configSpec = new int[]{
                        EGL10.EGL_RED_SIZE, 5,
                        EGL10.EGL_GREEN_SIZE, 6,
                        EGL10.EGL_BLUE_SIZE, 5,
                        EGL10.EGL_DEPTH_SIZE, depthSize,
                        EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL_COVERAGE_BUFFERS_NV, 1,
                        EGL_COVERAGE_SAMPLES_NV, m,
                        EGL10.EGL_NONE
                };

                if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) {
                    FileUtils.logError("Attempting nVidia coverage sampling " + m + "x eglChooseConfig failed.");
                }

                configCount = num_config[0];
                if (configCount > 0) {
                    // Set only on success and never reset, so it stays true for later calls.
                    usesCoverageSampling = true;
                }
            }
            // The loop stops before trying 1 sample. For example, a request for 4 tries 4x, 3x and
            // 2x. A request of 0 or 1 makes a single pass.
            m--;
        } while (configCount <= 0 && m > 1);

        // Nothing found with multi-sampling: fall back to no MSAA at all.
        if (configCount <= 0 && msaaSamples > 0) {
            FileUtils.logError("Couldn't find EGL configuration with nVidia coverage sampling. Trying no multi-sampling at all.");
            // The field is cleared so that later calls start at 0 samples and skip the multisample
            // search.
            msaaSamples = 0;
            configSpec = new int[]{
                    EGL10.EGL_RED_SIZE, 5,
                    EGL10.EGL_GREEN_SIZE, 6,
                    EGL10.EGL_BLUE_SIZE, 5,
                    EGL10.EGL_DEPTH_SIZE, depthSize,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };

            if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) {
                FileUtils.logError("Attemping no multi-sampling at all eglChooseConfig failed.");
            } else {
                FileUtils.logError("Attemping no multi-sampling at all worked.");
            }
            configCount = num_config[0];
        }

        // Can we retrieve any configurations at all ?
        if (configCount <= 0) {
            // This is reached when even the plain spec matched nothing, or when no MSAA was
            // requested and the single pass found nothing.
            throw new IllegalArgumentException("No suitable EGL config found.");
        }

        // Allocate then read the array of minimally coerced configs.
        configs = new EGLConfig[configCount];
        // configSpec still holds the spec whose count query produced configCount, so this call
        // fills the array with the same matches.
        if (!egl.eglChooseConfig(display, configSpec, configs, configCount, num_config)) {
            throw new IllegalArgumentException("Actual configurations retreival using eglChooseConfig failed");
        }


        // Select an EGL configuration.
        if (prefer16Bit) {
            // When prefer16Bit is true, the first config reporting a red size of exactly 5 is
            // taken. A failed query counts as 0 and does not match.
            int index = -1;
            for (int i = 0; i < configs.length; ++i) {
                if (getConfigAttrib(egl, display, configs[i], EGL10.EGL_RED_SIZE, 0) == 5) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                FileUtils.logError("Did not find 16bit color config, using first.");
                index = 0;
            }
            return configs[index];
        } else {
            // Otherwise the first config EGL returned is used as is.
            return configs[0];
        }
    }
}
