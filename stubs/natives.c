/*
 * Stand-in for libnatives.so, the engine's C++ side (its renderer and game logic), which is not
 * rebuilt here. Every native* method of NONGLNatives only logs its name and arguments through
 * android.util.Log under the tag "natives", so that a run or a test can see what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *format, ...) {
    char line[128];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "natives"), (*env)->NewStringUTF(env, line));
}

#define NO_ARGS(name) \
    JNIEXPORT void JNICALL Java_com_garsanix_nongl_NONGLNatives_##name(JNIEnv *env, jclass c) { \
        logCall(env, #name); }
#define INT_ARG(name) \
    JNIEXPORT void JNICALL Java_com_garsanix_nongl_NONGLNatives_##name(JNIEnv *env, jclass c, jint i) { \
        logCall(env, #name " %d", i); }
#define TOUCH(name) \
    JNIEXPORT void JNICALL Java_com_garsanix_nongl_NONGLNatives_##name(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) { \
        logCall(env, #name " %d %g %g", id, x, y); }

NO_ARGS(nativeOnSurfaceCreated)
NO_ARGS(nativeOnDrawFrame)
NO_ARGS(nativeOnPause)
NO_ARGS(nativeOnResume)
NO_ARGS(nativeOnBackPressed)
NO_ARGS(nativeOnMenuPressed)
NO_ARGS(nativeReleaseOpenGlObjects)
INT_ARG(nativeOnMenuItemSelected)
INT_ARG(nativeOnKeyDown)
INT_ARG(nativeOnKeyUp)
TOUCH(nativeOnTouchDown)
TOUCH(nativeOnTouchDrag)
TOUCH(nativeOnTouchUp)
TOUCH(nativeOnTouchCancel)

JNIEXPORT void JNICALL Java_com_garsanix_nongl_NONGLNatives_nativeOnSurfaceChanged(JNIEnv *env, jclass c, jint w, jint h) {
    logCall(env, "nativeOnSurfaceChanged %d %d", w, h);
}
