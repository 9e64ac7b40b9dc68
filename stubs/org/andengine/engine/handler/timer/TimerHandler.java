// Plain stand-in for AndEngine's org.andengine.engine.handler.timer.TimerHandler: an update handler
// that calls its callback once the given seconds have passed. A repeating one (auto reset) calls it
// every time that span passes again; a one-shot one calls it once, until reset() (which a callback
// may call to arm it again).
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private float mTimerSecondsElapsed;
	private boolean mTimerCallbackTriggered;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;

	public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		this.mTimerSeconds = pTimerSeconds;
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	public float getTimerSecondsElapsed() {
		return this.mTimerSecondsElapsed;
	}

	public boolean isTimerCallbackTriggered() {
		return this.mTimerCallbackTriggered;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mAutoReset) {
			this.mTimerSecondsElapsed += pSecondsElapsed;
			while (this.mTimerSecondsElapsed >= this.mTimerSeconds) {
				this.mTimerSecondsElapsed -= this.mTimerSeconds;
				this.mTimerCallback.onTimePassed(this);
				if (this.mTimerSeconds <= 0) {
					break;
				}
			}
		} else if (!this.mTimerCallbackTriggered) {
			this.mTimerSecondsElapsed += pSecondsElapsed;
			if (this.mTimerSecondsElapsed >= this.mTimerSeconds) {
				this.mTimerCallbackTriggered = true;
				this.mTimerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		this.mTimerCallbackTriggered = false;
		this.mTimerSecondsElapsed = 0;
	}
}
