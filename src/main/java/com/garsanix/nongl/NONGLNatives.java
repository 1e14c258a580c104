/*
 * Static bridge between the natives shared library and Android. A static block loads the libraries
 * and builds the registries, and the native methods carry lifecycle and input events. The java*
 * methods expose preferences, game services, audio, files, HTTP, sockets, keyboard and toast
 * calls. Sounds, music and sockets are addressed by int handles that are indices into lists. A
 * delete nulls its slot rather than removing it, so the other handles keep their positions. Many
 * calls read AppHolder.appContext, which must be set before them. Every call that goes through
 * AppHolder.gamesManager does nothing or returns false when that is null.
 */
package com.garsanix.nongl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NONGLNatives {

    public static Object lock;
    
    /**
     * Created by whichever preference accessor runs first, from AppHolder.appContext, and reused
     * by all later calls.
     */
    private static SharedPreferences preferences;
    
    /**
     * MusicPlayer registry; a music handle is an index into this list, and javaDeleteMusic leaves
     * a null slot behind.
     */
    private static ArrayList music;
    
    /**
     * SoundEffect registry, indexed by sound handle; loads always append, so freed slots are never
     * reused.
     */
    private static ArrayList sounds;
    
    /**
     * DebugSocketClient registry; unlike sounds and music, javaCreateSocket fills the first null
     * slot before appending.
     */
    private static ArrayList sockets;
    
    /**
     * Single buffer shared by every javaSocketRead call, which resets it before reading.
     */
    private static GrowableBuffer socketBuffer;
    
    static {

        // gnustl_shared is loaded before natives. The native methods bind only once natives is
        // loaded, and a failed load throws UnsatisfiedLinkError during class initialization.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("natives");
        lock = new Object();
        music = new ArrayList();
        sounds = new ArrayList();
        sockets = new ArrayList();
        socketBuffer = new GrowableBuffer();
    }

    // native method declarations
    public static native void nativeOnSurfaceCreated();
    public static native void nativeOnSurfaceChanged(int w, int h);
    public static native void nativeOnDrawFrame();
    public static native void nativeOnPause();
    public static native void nativeOnResume();
    public static native void nativeOnBackPressed();
    public static native void nativeOnMenuPressed();
    public static native void nativeOnMenuItemSelected(int which);
    public static native void nativeOnTouchDown(int pointerId, float rawX, float rawY);
    public static native void nativeOnTouchDrag(int pointerId, float rawX, float rawY);
    public static native void nativeOnTouchUp(int pointerId, float rawX, float rawY);
    public static native void nativeOnTouchCancel(int pointerId, float rawX, float rawY);
    public static native void nativeOnKeyDown(int keyCode);
    public static native void nativeOnKeyUp(int keyCode);
    public static native void nativeReleaseOpenGlObjects();

    // time at which this class was loaded
    static long startTimeMillis = System.currentTimeMillis();

    public static int javaGetIntPreference(String key, int defaultValue) {

        // Each of the four preference accessors repeats this null check, so any of them can be the
        // first call.
        if (preferences == null) { preferences = PreferenceManager.getDefaultSharedPreferences(AppHolder.appContext); }
        
        return preferences.getInt(key, defaultValue);
    }
    
    public static void javaSetIntPreference(String key, int value) {

        if (preferences == null) { preferences = PreferenceManager.getDefaultSharedPreferences(AppHolder.appContext); }
        
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // discarded.
        editor.commit();
    }
    
    public static boolean javaGetBooleanPreference(String key, boolean defaultValue) {

        if (preferences == null) { preferences = PreferenceManager.getDefaultSharedPreferences(AppHolder.appContext); }
        
        return preferences.getBoolean(key, defaultValue);
    }

    public static void javaSetBooleanPreference(String key, boolean value) {

        if (preferences == null) { preferences = PreferenceManager.getDefaultSharedPreferences(AppHolder.appContext); }
        
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    /**
     * Handed to GameActivity.loadAchievements together with the flag below; the getters cast its
     * entries to AchievementInfo.
     */
    static ArrayList achievements;

    /**
     * Null until the first load request, so javaGameServicesAchievementsDidLoad returns false
     * before any load.
     */
    static AtomicBoolean achievementsLoaded;
    
    public static boolean javaGameServicesIsUserSignedIn() {

        GameActivity activity = AppHolder.gamesManager;
        return activity != null ? activity.isSignedIn() : false;
    }
    
    public static boolean javaGameServicesIsSignInComplete() {
    
        GameActivity activity = AppHolder.gamesManager;
        return activity != null ? activity.isSignInComplete() : false;
    }
    
    public static void javaGameServicesShowSignInDialog() {
    
        GameActivity activity = AppHolder.gamesManager;
        if (activity != null) { activity.beginSignIn(); }
    }
    
    public static void javaGameServicesShowServicesDialog() {
    
        GameActivity activity = AppHolder.gamesManager;
        if (activity != null) { activity.showAchievements(); }
    }
    
    public static void javaGameServicesResetSignInState() {
    
        GameActivity activity = AppHolder.gamesManager;
        if (activity != null) { activity.resetSignInState(); }
    }
    
    public static void javaGameServicesSubmitAchievement(String achievementId, boolean useTemporaryPopupMessage) {
    
        GameActivity activity = AppHolder.gamesManager;
        if (activity != null) { activity.unlockAchievement(achievementId, useTemporaryPopupMessage); }
    }
    
    public static void javaGameServicesLoadAchievements() {
    
        GameActivity activity = AppHolder.gamesManager;
        if (activity != null) {
        
            // A new list and flag are made on each request, so stale results from an earlier load
            // are dropped. With no activity, the previous list and flag stay as they were.
            achievements = new ArrayList();
            achievementsLoaded = new AtomicBoolean(false);
            activity.loadAchievements(achievements, achievementsLoaded);
        }
    }
    
    public static boolean javaGameServicesAchievementsDidLoad() {
    
        return achievementsLoaded != null ? achievementsLoaded.get() : false;
    }
    
    public static int javaGameServicesGetLoadedAchievementsCount() {
    
        return achievements != null ? achievements.size() : 0;
    }
    
    public static String javaGameServicesGetLoadedAchievementId(int index) {
    
        // The index must be below javaGameServicesGetLoadedAchievementsCount, otherwise
        // ArrayList.get throws IndexOutOfBoundsException.
        return achievements != null ? ((AchievementInfo)achievements.get(index)).achievementId : null;
    }
    
    public static float javaGameServicesGetLoadedAchievementPercentCompleted(int index) {
    
        return achievements != null ? ((AchievementInfo)achievements.get(index)).percentUnlocked : 0.f;
    }
    

    /**
     * ".ogg" is appended to the path, so "sfx/jump" loads "sfx/jump.ogg". The handle is the index
     * of the appended entry; for example, the third sound loaded gets 2. If construction throws,
     * nothing is added and -1 is returned.
     */
    public static int javaLoadSoundFromAssets(String path) {
    
        int result = -1;
        try {
            SoundEffect sound = new SoundEffect(AppHolder.appContext, path + ".ogg");
            sounds.add(sound);
            result = sounds.size() - 1;
        } catch (Exception e) { /* ignore */ }
        
        return result;
    }
    
    /**
     * The slot is nulled, not removed, so other handles stay valid. Any later call with this
     * handle throws NullPointerException on the null entry.
     */
    public static void javaDeleteSound(int soundHandle) {
    
        SoundEffect sound = (SoundEffect)(sounds.get(soundHandle));
        sound.stop();
        sound.unload();
        
        sounds.set(soundHandle, null);
    }
    
    /**
     * Worked example with volume 0.8 and pan -0.5: the first channel gets 0.8 * min(1, 1.5) = 0.8,
     * and the second gets 0.8 * min(1, 0.5) = 0.4.
     */
    public static void javaPlaySound(int soundHandle, float volume, float rate, float pan) {
    
        // pan -1 is left only, 0 both sides at full volume, 1 right only
        ((SoundEffect)(sounds.get(soundHandle))).play(rate, volume * Math.min(1, 1 - pan), volume * Math.min(1, 1 + pan));
    }
    
    public static void javaSoundSetLooping(int soundHandle, boolean flag) {
    
        ((SoundEffect)(sounds.get(soundHandle))).playLooped(flag);
    }
    
    public static void javaPauseSound(int soundHandle) {
    
        ((SoundEffect)(sounds.get(soundHandle))).pause();
    }
    
    public static void javaResumeSound(int soundHandle) {
    
        ((SoundEffect)(sounds.get(soundHandle))).resume();
    }
    
    public static void javaStopSound(int soundHandle) {
    
        ((SoundEffect)(sounds.get(soundHandle))).stop();
    }
    
    public static void javaMuteSounds(boolean flag) {
    
        SoundEffect.setMuted(flag);
    }
    
    /**
     * Same handle scheme as sounds: ".ogg" is appended, the new index is returned, and -1 is
     * returned if construction throws.
     */
    public static int javaLoadMusicFromAssets(String path) {
    
        int result = -1;
        
        try {
            MusicPlayer musicPlayer = new MusicPlayer(AppHolder.appContext, path + ".ogg");
            music.add(musicPlayer);
            result = music.size() - 1;
        }
        catch (Exception e) { /* ignore */ }
        
        return result;
    }
    
    /**
     * Unlike javaDeleteSound, this only stops the player before nulling its slot.
     */
    public static void javaDeleteMusic(int musicHandle) {
        
        MusicPlayer musicPlayer = (MusicPlayer)(music.get(musicHandle));
        musicPlayer.stop();
        
        music.set(musicHandle, null);
    }
    
    public static void javaMusicSetLooping(int musicHandle, boolean loop) {
        
        ((MusicPlayer)(music.get(musicHandle))).setLooping(loop);
    }
    
    public static void javaPlayMusic(int musicHandle) {
        
        ((MusicPlayer)(music.get(musicHandle))).play();
    }
    
    public static void javaPauseMusic(int musicHandle) {
        
        ((MusicPlayer)(music.get(musicHandle))).pause();
    }
    
    public static void javaResumeMusic(int musicHandle) {
        
        ((MusicPlayer)(music.get(musicHandle))).resume();
    }
    
    public static void javaStopMusic(int musicHandle) {
        
        ((MusicPlayer)(music.get(musicHandle))).stop();
    }
    
    /**
     * Seconds are converted to milliseconds for MusicPlayer.fadeOut; for example, 3 becomes 3000.
     */
    public static void javaFadeOutMusic(int musicHandle, int fadeTimeSeconds) {
        
        ((MusicPlayer)(music.get(musicHandle))).fadeOut(fadeTimeSeconds * 1000);
    }
    
    public static boolean javaApplicationFileExists(String path) {
    
        return FileUtils.externalFileExists(AppHolder.appContext, path);
    }
    
    public static boolean javaRawFileExists(String path) {
    
        return FileUtils.hasRawResource(AppHolder.appContext, path);
    }
    
    public static boolean javaAssetsFileExists(String path) {
    
        return FileUtils.hasAsset(AppHolder.appContext, path);
    }
    
    /**
     * The response body is copied in 16 KB chunks until read returns -1. Any exception returns
     * null, including a malformed URL or an HTTP error status, for which getInputStream throws.
     * The connection is disconnected in finally on both paths.
     */
    public static byte[] javaDownloadFile(String path) {
        
        byte[] result = null;
        HttpURLConnection connection = null;
        
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            
            byte[] buffer = new byte[16384];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                
                outputStream.write(buffer, 0, bytesRead);
            }
            
            inputStream.close();
            outputStream.flush();
            result = outputStream.toByteArray();
        }
        catch (Exception e) { /* ignore, returns null on failure */ }
        finally { if (connection != null) connection.disconnect(); }
        
        return result;
    }
    
    public static byte[] javaLoadFileFromAssets(String path) {
        
        return FileUtils.readAssetBytes(AppHolder.appContext, path);
    }
    
    public static String javaLoadTextFileFromAssets(String path) {
        
        byte[] bytes = FileUtils.readAssetBytes(AppHolder.appContext, path);
        // The bytes are decoded with the platform default charset; null from FileUtils passes
        // through as null.
        return bytes != null ? new String(bytes) : null;
    }
    
    public static byte[] javaLoadApplicationFile(String path) {
        
        return FileUtils.readExternalBytes(AppHolder.appContext, path);
    }
    
    public static String javaLoadTextApplicationFile(String path) {
        
        byte[] textBytes = FileUtils.readExternalBytes(AppHolder.appContext, path);
        return textBytes != null ? new String(textBytes) : null;
    }
    
    public static byte[] javaLoadFileFromRaw(String path) {
        
        return FileUtils.readRawResource(AppHolder.appContext, path);
    }
    
    public static boolean javaCreateApplicationFile(String path, byte[] data) {
        
        return FileUtils.writeBinaryFile(AppHolder.appContext, path, data);
    }

    /**
     * This overload is chosen when the argument is a String; the byte[] overload above writes raw
     * bytes instead.
     */
    public static boolean javaCreateApplicationFile(String path, String text) {
        
        return FileUtils.writeTextFile(AppHolder.appContext, path, text);
    }
    
    public static void javaShowVirtualKeyboard() {

        // Both keyboard methods call toggleSoftInput, which flips the current keyboard state
        // rather than setting it; only the flags passed differ.
        InputMethodManager imm = (InputMethodManager)AppHolder.appContext.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void javaHideVirtualKeyboard() {

        InputMethodManager imm = (InputMethodManager)AppHolder.appContext.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }
    
    /**
     * One shared Runnable instance, posted again on every javaOpenOptionsMenu call.
     */
    public static Runnable optionsMenuAction = new OpenMenuTask();
    
    public static void javaOpenOptionsMenu() {
        
        if (AppHolder.gamesManager != null) {
            
            // runOnUiThread is used because Android only allows view and menu work on the main
            // thread.
            AppHolder.gamesManager.runOnUiThread(optionsMenuAction);
        }
    }

    public static float javaGetTimeMillis() {

        // The elapsed long is converted to float. Past 16,777,216 ms (about 4.7 hours), float can
        // no longer hold every millisecond value exactly.
        return System.currentTimeMillis() - startTimeMillis;
    }
    
    public static float javaGetDpi() {
        
        // xdpi is the horizontal physical density of the display, in dots per inch.
        return AppHolder.appContext.getResources().getDisplayMetrics().xdpi;
    }

    public static void javaCloseSocket(int socket) {

        ((DebugSocketClient)sockets.get(socket)).close();
        // The nulled slot is the one the next javaCreateSocket will fill, if it is the lowest null
        // slot.
        sockets.set(socket, null);
    }
    
    /**
     * The client is built before any slot is touched, so a constructor exception leaves the list
     * unchanged and returns -1. Example: with [A, null, B], the scan stops at index 1 and reuses
     * that slot. With [A, B], it reaches 2 and appends.
     */
    public static int javaCreateSocket(String host, int port) {
    
        int result = -1;
        int i = 0;
        
        try {
            DebugSocketClient client = new DebugSocketClient(host, port);
            for (; i < sockets.size(); i++) {
                if (sockets.get(i) == null) {
                    break;
                }
            }
            
            if (i < sockets.size()) {
                sockets.set(i, client);
            }
            else {
                sockets.add(client);
            }

            result = i;
        } catch (Exception e) { /* Ignore */ }
        
        return result;
    }
    
    public static void javaSocketWrite(int socket, byte[] data) {
    
        ((DebugSocketClient)sockets.get(socket)).enqueue(data);
    }
    
    public static byte[] javaSocketRead(int socket) {
    
        byte[] result = null;
        // The buffer is reset before each read, so the array returned by the previous call is
        // overwritten.
        socketBuffer.reset();
        int bytesRead = 0;
        
        try {
            bytesRead = ((DebugSocketClient)sockets.get(socket)).readPacket(socketBuffer);
        } catch (Exception e) { /* Ignore */ }
        
        // Both zero bytes read and an exception during readPacket (bytesRead stays 0) produce
        // null.
        if (bytesRead != 0) {
            result = socketBuffer.data;
        }
        
        return result;
    }
    
    public static void javaPreventSleep(boolean preventSleep) {
        
        if (AppHolder.gamesManager != null) {
            
            AppHolder.gamesManager.setKeepScreenOn(preventSleep);
        }
    }
    
    public static void javaExit() {
        
        // Ends the whole process with status 0, unlike javaFinishActivity, which only finishes the
        // activity.
        System.exit(0);
    }
    
    public static void javaShortToast(String message) {
        
        // Posting to a Handler on the main looper lets this be called from any thread; the toast
        // itself is shown on the UI thread.
        new Handler(AppHolder.appContext.getMainLooper()).post(new ShortToastTask(message));
    }
    
    public static void javaLongToast(String message) {
        
        new Handler(AppHolder.appContext.getMainLooper()).post(new LongToastTask(message));
    }
    
    public static void javaFinishActivity() {
        
        if (AppHolder.gamesManager != null) {
            
            AppHolder.gamesManager.finish();
        }
    }
    
    public static void javaBrowseUrl(String url, String target) {
        
        if (AppHolder.gamesManager != null) {
            FileUtils.openUrl(AppHolder.gamesManager, url, target);
        }
    }
    
    public static boolean javaUsesCoverageAa() {
    	
    	GameActivity activity = AppHolder.gamesManager;
    	return activity != null ? activity.usesCoverageSampling() : false;
    }
}
