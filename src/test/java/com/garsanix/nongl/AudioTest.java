/*
 * Exercises the sound and music calls of NONGLNatives under Robolectric by checking what reaches
 * the SoundPool and MediaPlayer shadows. Sound checks read the recorded plays from SoundEffect's
 * static pool by reflection, while music checks map a handle to its MediaPlayer through
 * MusicPlayer.playerPool. Load calls return -1 for a missing asset and consecutive handles
 * otherwise, and a deleted handle throws NullPointerException when used again.
 */
package com.garsanix.nongl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.garsanix.nongl.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    {
        // JUnit makes a new instance for every test method, so this launches ExampleActivity
        // before each test and sets up the context that AppHolder.appContext is read from below.
        Robolectric.buildActivity(ExampleActivity.class).setup();
    }

    /**
     * Returns every play call recorded on SoundEffect's static pool, in call order; callers slice
     * the list from a saved size so that they see only their own plays.
     */
    private static List<Playback> playbacks() {
        SoundPool pool = ReflectionHelpers.getStaticField(SoundEffect.class, "soundPool");
        return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
    }

    /**
     * Takes the MusicPlayer stored at the handle in NONGLNatives' static music list, finds its
     * index in the pool, and returns the MediaPlayer at that index.
     */
    private static MediaPlayer player(int handle) {
        List<?> music = ReflectionHelpers.getStaticField(NONGLNatives.class, "music");
        return MusicPlayer.playerPool.getPlayer(MusicPlayer.playerPool.indexOf((MusicPlayer) music.get(handle)));
    }

    @Test
    public void soundsPlayWithVolumeRateAndPanScaledByTheMusicVolumeLoopAndMute() {
        AudioManager audio = AppHolder.appContext.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Sound volume is scaled by the music stream volume over its maximum: with the stream at
        // 5, gain is 5 over the max, so a 0.5 volume plays at half of that.
        float gain = 5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(-1, NONGLNatives.javaLoadSoundFromAssets("missing"));
        int shot = NONGLNatives.javaLoadSoundFromAssets("beep");
        int loop = NONGLNatives.javaLoadSoundFromAssets("beep");
        // Handles are given out in order, so loading the same asset twice yields two handles one
        // apart.
        assertEquals(shot + 1, loop);

        int before = playbacks().size();
        // Pan -1 is fully left, so the first expected record has left 0.5 times gain, right 0 and
        // rate 1.5.
        NONGLNatives.javaPlaySound(shot, 0.5f, 1.5f, -1f);
        NONGLNatives.javaPlaySound(shot, 1f, 1f, 0f);
        NONGLNatives.javaSoundSetLooping(loop, true);
        NONGLNatives.javaPauseSound(loop);
        NONGLNatives.javaResumeSound(loop);
        NONGLNatives.javaStopSound(loop);
        NONGLNatives.javaMuteSounds(true);
        NONGLNatives.javaPlaySound(shot, 1f, 1f, 0f);
        NONGLNatives.javaPlaySound(loop, 1f, 1f, 1f);
        NONGLNatives.javaMuteSounds(false);
        // Only four plays are recorded: the two shot plays made before muting, one of the looping
        // sound with loop -1, and the pan 1 play, which has left 0 and right at full gain; the
        // muted shot play adds none.
        List<Playback> played = playbacks().subList(before, playbacks().size());
        // These ids are SoundPool's own, taken from the records, and not the handles returned by
        // the load calls.
        int id = played.get(0).soundId, loopId = played.get(2).soundId;
        assertEquals(List.of(new Playback(id, 0.5f * gain, 0f, 1, 0, 1.5f), new Playback(id, gain, gain, 1, 0, 1f),
                new Playback(loopId, gain, gain, 1, -1, 1f), new Playback(loopId, 0f, gain, 1, 0, 1f)), played);

        NONGLNatives.javaDeleteSound(shot);
        // Deleting leaves the handle unusable, so playing it throws NullPointerException.
        assertThrows(NullPointerException.class, () -> NONGLNatives.javaPlaySound(shot, 1f, 1f, 0f));
    }

    @Test
    public void musicPlaysThroughThePoolAndFadesOutOverSeconds() throws InterruptedException {
        // Every source reports a length of 1500 ms, so idling the looper past that point ends a
        // track that does not loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        assertEquals(-1, NONGLNatives.javaLoadMusicFromAssets("missing"));
        int theme = NONGLNatives.javaLoadMusicFromAssets("beep");
        NONGLNatives.javaPlayMusic(theme);
        MediaPlayer themePlayer = player(theme);
        assertTrue(themePlayer.isPlaying());
        NONGLNatives.javaPauseMusic(theme);
        assertFalse(themePlayer.isPlaying());
        NONGLNatives.javaResumeMusic(theme);
        assertTrue(themePlayer.isPlaying());
        NONGLNatives.javaMusicSetLooping(theme, true);
        assertTrue(themePlayer.isLooping());
        NONGLNatives.javaStopMusic(theme);
        assertFalse(themePlayer.isPlaying());

        // paused mid-track, the theme keeps its player; a finished jingle gives its player up
        NONGLNatives.javaPlayMusic(theme);
        NONGLNatives.javaMusicSetLooping(theme, false);
        // Half a second in, the theme is mid-track when it is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NONGLNatives.javaPauseMusic(theme);
        int jingle = NONGLNatives.javaLoadMusicFromAssets("beep");
        NONGLNatives.javaPlayMusic(jingle);
        MediaPlayer jinglePlayer = player(jingle);
        // The paused theme keeps its player, so the jingle is given a different one.
        assertNotSame(themePlayer, jinglePlayer);
        // 1600 ms passes the 1500 ms length, so the jingle finishes and frees its player; the next
        // track reuses that player while the theme keeps its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        int next = NONGLNatives.javaLoadMusicFromAssets("beep");
        NONGLNatives.javaPlayMusic(next);
        assertSame(jinglePlayer, player(next));
        assertSame(themePlayer, player(theme));

        // The fade lasts 1 second: after 300 ms the volume is still above 0, and by 1300 ms it is
        // 0; the test waits with real sleeps, not with looper idling.
        NONGLNatives.javaFadeOutMusic(next, 1);
        Thread.sleep(300);
        assertTrue(shadowOf(jinglePlayer).getLeftVolume() > 0f);
        Thread.sleep(1000);
        assertEquals(0f, shadowOf(jinglePlayer).getLeftVolume(), 0f);

        // Deleting stops the player and leaves the handle unusable for later calls.
        NONGLNatives.javaDeleteMusic(next);
        assertFalse(jinglePlayer.isPlaying());
        assertThrows(NullPointerException.class, () -> NONGLNatives.javaPlayMusic(next));
    }
}
