/*
 * Answers config queries from the configs given to its constructor and ignores the display
 * argument, while every other EGL10 method throws UnsupportedOperationException.
 */
package device;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for a device's EGL driver that holds a few configs. Only eglChooseConfig and
 * eglGetConfigAttrib answer; an EGL10 proxy is not used, as it would run EGL10's static
 * initializer, which needs the real driver.
 */
public class Egl implements EGL10 {
    private final GlDevice.Config[] configs;

    public Egl(GlDevice.Config... configs) {
        this.configs = configs;
    }

    /**
     * Matches come back in constructor order, whereas a real EGL driver sorts matching configs by
     * its own ranking; with a null out array only the match count is set.
     */
    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] spec, EGLConfig[] out, int size, int[] count) {
        int matched = 0;
        for (GlDevice.Config config : configs) {
            if (!config.matches(spec)) continue;
            if (out != null && matched < size) out[matched] = config;
            matched++;
        }
        count[0] = out == null ? matched : Math.min(matched, size);
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        value[0] = ((GlDevice.Config) config).get(attribute);
        return true;
    }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not held by this stand-in");
    }

    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw unused(); }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { throw unused(); }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw unused(); }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw unused(); }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw unused(); }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw unused(); }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw unused(); }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] a) { throw unused(); }
    public EGLContext eglGetCurrentContext() { throw unused(); }
    public EGLDisplay eglGetCurrentDisplay() { throw unused(); }
    public EGLSurface eglGetCurrentSurface(int w) { throw unused(); }
    public EGLDisplay eglGetDisplay(Object n) { throw unused(); }
    public int eglGetError() { throw unused(); }
    public boolean eglInitialize(EGLDisplay d, int[] v) { throw unused(); }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { throw unused(); }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw unused(); }
    public String eglQueryString(EGLDisplay d, int n) { throw unused(); }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw unused(); }
    public boolean eglReleaseThread() { throw unused(); }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw unused(); }
    public boolean eglTerminate(EGLDisplay d) { throw unused(); }
    public boolean eglWaitGL() { throw unused(); }
    public boolean eglWaitNative(int e, Object b) { throw unused(); }
}
