// Plain stand-in for AndEngine's org.andengine.engine.options.TouchOptions. The engine's touch
// controller always takes every pointer, so the choice is not kept.
package org.andengine.engine.options;

public class TouchOptions {
	public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		return this;
	}
}
