// Plain stand-in for AndEngine's org.andengine.engine.handler.IUpdateHandler.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();

	interface IUpdateHandlerMatcher {
		boolean matches(IUpdateHandler pUpdateHandler);
	}
}
