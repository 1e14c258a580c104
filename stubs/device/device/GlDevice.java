package device;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for a device's GL driver (GL10 here, EGL10 in Egl) and for the GL thread that GLSurfaceView runs on
 * a device. Robolectric's GLSurfaceView never gets a surface, so its config chooser and renderer
 * are only ever called from here.
 */
public final class GlDevice {
    /** A phone's configs: 32-bit colour with 4x, 2x and no MSAA, and 16-bit colour without. */
    public static final Config[] PHONE = {
            new Config(8, 24, 4), new Config(8, 24, 2), new Config(8, 24, 0), new Config(5, 16, 0)};

    /** One EGL config: red size 5 means 565 colour; more attributes come as name, value pairs. */
    public static final class Config extends EGLConfig {
        final int[] attributes;

        public Config(int red, int depth, int samples, int... more) {
            int[] base = {EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, red == 5 ? 6 : red,
                    EGL10.EGL_BLUE_SIZE, red, EGL10.EGL_DEPTH_SIZE, depth,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_SAMPLE_BUFFERS, samples > 0 ? 1 : 0, EGL10.EGL_SAMPLES, samples};
            attributes = new int[base.length + more.length];
            System.arraycopy(base, 0, attributes, 0, base.length);
            System.arraycopy(more, 0, attributes, base.length, more.length);
        }

        int get(int name) {
            for (int i = 0; i < attributes.length; i += 2) {
                if (attributes[i] == name) return attributes[i + 1];
            }
            return 0;
        }

        /** As EGL matches: the renderable type as a bit mask, every other attribute as a minimum. */
        boolean matches(int[] spec) {
            // Only the renderable type is a mask here; EGL also masks EGL_SURFACE_TYPE and
            // EGL_CONFORMANT, which compare as minimums in this stub.
            for (int i = 0; spec[i] != EGL10.EGL_NONE; i += 2) {
                int have = get(spec[i]);
                boolean ok = spec[i] == EGL10.EGL_RENDERABLE_TYPE ? (have & spec[i + 1]) == spec[i + 1] : have >= spec[i + 1];
                if (!ok) return false;
            }
            return true;
        }
    }

    /** A GL10 whose glGetString names the given renderer; nothing else answers. */
    public static GL10 gl(String renderer) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            if (!method.getName().equals("glGetString")) throw new UnsupportedOperationException(method.getName());
            int name = (Integer) args[0];
            return name == GL10.GL_RENDERER ? renderer : name == GL10.GL_VENDOR ? "stand-in" : "OpenGL ES 2.0";
        });
    }

    /**
     * What the GL thread does for the view on a device, on a thread of its own: chooses the EGL
     * config, then creates the surface, sizes it and draws one frame.
     */
    public static void runGlThread(GLSurfaceView view, EGL10 egl, String renderer, int width, int height) throws Exception {
        GLSurfaceView.EGLConfigChooser chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        GLSurfaceView.Renderer callbacks = ReflectionHelpers.getField(view, "mRenderer");
        GL10 gl = gl(renderer);
        // Each callback runs once with a null display and no EGL context or surface, whereas a
        // device's GL thread creates them and keeps drawing frames.
        FutureTask<Void> glThread = new FutureTask<>(() -> {
            callbacks.onSurfaceCreated(gl, chooser.chooseConfig(egl, null));
            callbacks.onSurfaceChanged(gl, width, height);
            callbacks.onDrawFrame(gl);
        }, null);
        new Thread(glThread, "GLThread stand-in").start();
        glThread.get();
    }
}
