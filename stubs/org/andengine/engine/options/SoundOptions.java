// Plain stand-in for AndEngine's org.andengine.engine.options.SoundOptions.
package org.andengine.engine.options;

public class SoundOptions {
	private int mMaxSimultaneousStreams = 5;

	public SoundOptions setMaxSimultaneousStreams(final int pMaxSimultaneousStreams) {
		this.mMaxSimultaneousStreams = pMaxSimultaneousStreams;
		return this;
	}
}
