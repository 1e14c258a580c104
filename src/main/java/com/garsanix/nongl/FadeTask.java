/*
 * Timer task that lowers one MediaPlayer's volume from full to zero over a set time, then cancels
 * its own Timer.
 */
package com.garsanix.nongl;

import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

class FadeTask extends TimerTask {
	float duration;
	long startTime;
	final MusicPlayer owner;
	private final Timer timer;
	private final MediaPlayer player;
	FadeTask (MusicPlayer owner, Timer timer, MediaPlayer player) {
		this.owner = owner;
		this.timer = timer;
		this.player = player;
	}
	
	TimerTask setDuration (int duration) {
		this.duration = duration;
		this.startTime = System.nanoTime();
		return this;
	}
	@Override
	public void run() {
		// Dividing the nanoTime difference by 1e6 gives milliseconds, the unit duration is taken
		// in.
		float time = (System.nanoTime() - startTime) / 1E06F;
		float ratio = time / duration;
		if (ratio >= 1) {
			timer.cancel();
			timer.purge();
			ratio = 1;
		}
		
		// Volume is 1 - log10(ratio*10): ratio 0.1 gives 1, 0.5 gives about 0.30 and 1 gives 0;
		// below 0.1 the result exceeds 1 and is clamped.
		float volume = 1 - (float)(Math.log(ratio * 10) / Math.log(10));
		if (volume > 1)
			volume = 1;

		player.setVolume(volume, volume);
	}
}
