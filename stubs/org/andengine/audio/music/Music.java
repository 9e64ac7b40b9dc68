// Plain stand-in for AndEngine GLES2's org.andengine.audio.music.Music: keeps its asset path and its state
// (playing, position after seekTo, looping, volume); no file is read and nothing is heard.
package org.andengine.audio.music;

public class Music {
	private final MusicManager mMusicManager;
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1;
	private int mPosition;
	private boolean mReleased;

	Music(final MusicManager pMusicManager, final String pAssetPath) {
		this.mMusicManager = pMusicManager;
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void resume() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	/** Like a stopped media player, the music starts from the beginning when played again. */
	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
		this.mPosition = 0;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
		this.mPosition = pMilliseconds;
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	public void setVolume(final float pVolume) {
		this.assertNotReleased();
		this.mVolume = pVolume;
	}

	public void release() {
		this.assertNotReleased();
		this.mPlaying = false;
		this.mReleased = true;
		if (this.mMusicManager != null) {
			this.mMusicManager.remove(this);
		}
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException(this.getClass().getSimpleName() + " already released: " + this.mAssetPath);
		}
	}
}
