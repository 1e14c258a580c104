/*
 * Loads one asset sound into a SoundPool shared by all instances and plays it scaled by the
 * current music-stream volume. The pool and AudioManager are created by the first constructor
 * call, and every other method uses them. streamId holds the stream from the last play or
 * playLooped, which stop, pause and resume act on.
 */
package com.garsanix.nongl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundEffect extends NativeHelper {
    private static SoundPool soundPool;
    private static AudioManager audioManager;

    /**
     * Shared by all instances; while it is set, play skips sounds that are in one-shot mode.
     */
    private static boolean muted = false;
    private boolean oneShot = true;

    private int soundId;
    private int streamId;

    public static void setMuted(boolean mute) {
        muted = mute;
    }

    public SoundEffect(Context context, String relativePath) throws IOException {
        if(soundPool == null) {
            // At most 8 streams play at once, on the music stream.
            soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }

        AssetFileDescriptor afd = context.getAssets().openFd(relativePath);
        soundId = soundPool.load(afd, 1);
        afd.close();
    }

    public void unload() { soundPool.unload(soundId); }

    public void play(float pitch, float left, float right) {
        // muting only silences sounds that are in one-shot mode
        if(!muted || !oneShot) {
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: level 5 of 15 gives gain 0.333, so a left volume of 1.0 becomes 0.333.
            float gain = actualVolume / maxVolume;

            streamId = soundPool.play(soundId, gain * left, gain * right, 1, 0, pitch);
        }
    }

    public void stop() {
        soundPool.stop(streamId);
    }
    
    public void playLooped(boolean loop) {
        // The sound is always played with loop -1 (repeat until stopped); the argument only sets
        // oneShot, which decides whether mute affects later play calls.
        oneShot = !loop;
        
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float gain = actualVolume / maxVolume;
        
        streamId = soundPool.play(soundId, gain, gain, 1, -1, 1.0f);
    }
    
    public void pause() {
        soundPool.pause(streamId);
    }
    
    public void resume() {
        soundPool.resume(streamId);
    }
}
