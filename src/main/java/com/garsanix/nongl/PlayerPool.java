/*
 * Keeps parallel, growing arrays of MediaPlayers, their current MusicPlayer owners and
 * descriptors, with count entries in use. Owners find their slot by identity through indexOf.
 * acquireSlot reuses an idle player by switching its owner, so the previous owner's lookups return
 * -1 from then on.
 */
package com.garsanix.nongl;

import android.media.MediaPlayer;

import java.io.FileDescriptor;

class PlayerPool {
	public MediaPlayer[] players = new MediaPlayer[1];
	public MusicPlayer[] owners = new MusicPlayer[1];
	public FileDescriptor[] descriptors = new FileDescriptor[1];
	public int count = 0;
	
	int nextIndex = 0;
	
	public int acquireSlot(MusicPlayer owner) {
		// Round-robin from nextIndex+1 visits each of the count players once; with count 3 and
		// nextIndex 2 it checks 0, 1, 2. With count 0 the loop is skipped, so the modulo never
		// divides by zero.
		for (int i= 0; i < count; i++) {
			nextIndex = (nextIndex + 1) % count;
			if (!players[nextIndex].isPlaying()) { // reuse an idle player that has not started or has finished
				int currentPosition = players[nextIndex].getCurrentPosition();
				// Reused only at position 0 or within 50 ms of its end; a player paused mid-track
				// stays with its owner.
				if (currentPosition == 0 || (players[nextIndex].getDuration() - currentPosition) <= 50) {
					owners[nextIndex] = owner;
					return nextIndex;
				}
			}
		}
		addPlayer(new MediaPlayer(), owner, null);
		return count - 1;
	}

	public MediaPlayer getPlayer(int index) {
		if (index < 0) return null;
		return players[index];
	}

	public void setDescriptor(int index, FileDescriptor fd) {
		descriptors[index] = fd;
	}

	public void addPlayer(MediaPlayer player, MusicPlayer owner, FileDescriptor descriptor) {
		// The arrays double when full (1, 2, 4, ...), and every existing entry is copied.
		if (count == players.length) {
			MediaPlayer[] newPlayers = new MediaPlayer[players.length << 1];
			MusicPlayer[] newOwners = new MusicPlayer[players.length << 1];
			FileDescriptor[] newDescriptors = new FileDescriptor[players.length << 1];
			for (int i=0; i < players.length; i++) {
				newPlayers[i] = players[i];
				newOwners[i] = owners[i];
				newDescriptors[i] = descriptors[i];
			}
			players = newPlayers;
			owners = newOwners;
			descriptors = newDescriptors;
		}
		players[count] = player;
		owners[count] = owner;
		descriptors[count] = descriptor;
		count++;
	}

	public int indexOf(MusicPlayer owner) {
		for (int i = 0; i < count; i++) {
			if (owners[i] == owner) {
				return i;
			}
		}
		return -1;
	}
}
