// Plain stand-in for AndEngine GLES2's org.andengine.audio.music.MusicManager: keeps the music made through it
// (no audio is played).
package org.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	public synchronized void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}

	public synchronized boolean remove(final Music pMusic) {
		return this.mMusics.remove(pMusic);
	}
}
