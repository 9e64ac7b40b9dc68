// Plain stand-in for AndEngine's org.andengine.engine.options.SoundOptions. No sound is played, so
// there are no streams to limit.
package org.andengine.engine.options;

public class SoundOptions {
	public SoundOptions setMaxSimultaneousStreams(final int pMaxSimultaneousStreams) {
		return this;
	}
}
