// Plain stand-in for AndEngine GLES2's org.andengine.audio.sound.Sound: keeps its asset path and its state
// (playing, looping, volume); no file is read and nothing is heard.
package org.andengine.audio.sound;

/**
 * Keeps a sound's state without playing it: play, stop and the setters only store flags and
 * values, whereas AndEngine's Sound plays through Android's SoundPool.
 */
public class Sound {
	private final SoundManager mSoundManager;
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1;
	private boolean mReleased;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		this.mSoundManager = pSoundManager;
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

	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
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
		if (this.mSoundManager != null) {
			this.mSoundManager.remove(this);
		}
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException(this.getClass().getSimpleName() + " already released: " + this.mAssetPath);
		}
	}
}
