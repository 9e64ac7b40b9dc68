// Plain stand-in for AndEngine's org.andengine.entity.modifier.LoopEntityModifier: runs its modifier
// again and again, a given number of times or (count -1, the default) until it is unregistered.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;
	private boolean mStarted;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(pModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
		super(null);
		this.mModifier = pModifier;
		this.mLoopCount = pLoopCount;
	}

	@Override
	public float getDuration() {
		return this.mLoopCount == LOOP_CONTINUOUS ? -1 : this.mModifier.getDuration() * this.mLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pEntity);
		}
		float remaining = pSecondsElapsed;
		while (true) {
			final float used = this.mModifier.onUpdate(remaining, pEntity);
			remaining -= used;
			if (!this.mModifier.isFinished()) {
				break;
			}
			this.mLoop++;
			if (this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.mFinished = true;
				this.onModifierFinished(pEntity);
				break;
			}
			this.mModifier.reset();
			if (used <= 0 || remaining <= 0) {
				// A round that took no time goes on at the next update rather than spinning here.
				break;
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mLoop = 0;
		this.mModifier.reset();
	}
}
