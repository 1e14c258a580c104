/*
 * Plays one asset file through a MediaPlayer borrowed from the shared PlayerPool. play finds or
 * acquires a slot owned by this instance and restarts that player on the asset. The other methods
 * look the slot up again each time and do nothing once the pool has given it to another owner.
 * fadeOut drives a FadeTask on a daemon Timer.
 */
package com.garsanix.nongl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer extends NativeHelper {
	AssetFileDescriptor descriptor; // must stay alive as long as the asset is played
	
	static final PlayerPool playerPool = new PlayerPool();
	
	/**
	 * The descriptor is opened up front, so a missing asset throws IOException here.
	 */
	public MusicPlayer (Context context, String filename) throws IOException {
		descriptor = context.getAssets().openFd(filename);
	}

	public void play () {
		FileDescriptor fd = descriptor.getFileDescriptor();
		int slot = playerPool.indexOf(this);
		if (slot == -1) slot = playerPool.acquireSlot(this);
		MediaPlayer player = playerPool.getPlayer(slot);
		try {
			// reset returns a reused player to its idle state before setDataSource; prepare runs
			// synchronously before start.
			player.reset();
			// Offset and declared length confine playback to this asset's region of the
			// descriptor's file.
			player.setDataSource(fd, descriptor.getStartOffset(), descriptor.getDeclaredLength());
			player.prepare();
			playerPool.setDescriptor(slot, fd);
			player.start();
		} catch (IllegalArgumentException ex) {
			FileUtils.logError("Unable to play music queue do to exception: " + ex.getMessage());
			return;
		} catch (IllegalStateException ex) {
			FileUtils.logError("Unable to play music queue do to exception: " + ex.getMessage());
			return;
		} catch (IOException ex) {
			FileUtils.logError("Unable to play music queue do to exception: " + ex.getMessage());
			return;
		}
	}

	public void fadeOut (int duration) {
		int slot = playerPool.indexOf(this);
		MediaPlayer player = playerPool.getPlayer(slot);
		if (player == null) return;
		Timer timer = new Timer(true);
		TimerTask task = new FadeTask(this, timer, player).setDuration(duration);
		// The period 1000/60 is integer division, so 16 ms; playback is not stopped when the fade
		// ends.
		timer.schedule(task, 0, 1000 / 60);
	}
	
	public void setLooping (boolean isLooping) {
		int slot = playerPool.indexOf(this);
		MediaPlayer player = playerPool.getPlayer(slot);
		if (player == null) return;
		player.setLooping(isLooping);
	}

	public void stop () {
		int slot = playerPool.indexOf(this);
		MediaPlayer player = playerPool.getPlayer(slot);
		if (player == null) return;
		if (player.isPlaying()) player.stop();
	}

	public void pause () {
		int slot = playerPool.indexOf(this);
		MediaPlayer player = playerPool.getPlayer(slot);
		if (player == null) return;
		if (player.isPlaying()) player.pause();
	}

	public void resume () {
		int slot = playerPool.indexOf(this);
		if (slot == -1) return;
		MediaPlayer player = playerPool.getPlayer(slot);
		try {
			// Exceptions from start, for example on a player that was never prepared, are
			// swallowed.
			player.start();
		} catch (Exception ex) {}
	}

	@Override
	protected void finalize () throws Throwable {
		descriptor.close();
		super.finalize();
	}
}
