// Plain stand-in for AndEngine's org.andengine.engine.options.AudioOptions: whether the engine
// keeps a sound and a music manager.
package org.andengine.engine.options;

public class AudioOptions {
	private boolean mNeedsSound;
	private boolean mNeedsMusic;
	private final SoundOptions mSoundOptions = new SoundOptions();

	public boolean needsSound() {
		return this.mNeedsSound;
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}

	public boolean needsMusic() {
		return this.mNeedsMusic;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}

	public SoundOptions getSoundOptions() {
		return this.mSoundOptions;
	}
}
