// Plain stand-in for AndEngine's org.andengine.entity.modifier.SequenceEntityModifier: runs its
// modifiers one after the other (time left over by one goes on to the next); its own listener is
// told when the first starts and when the last has finished.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;
	private boolean mStarted;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
		super(pListener);
		this.mModifiers = pModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : this.mModifiers) {
			if (modifier.getDuration() < 0) {
				return -1;
			}
			duration += modifier.getDuration();
		}
		return duration;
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
		while (!this.mFinished) {
			if (this.mCurrentIndex >= this.mModifiers.length) {
				this.mFinished = true;
				this.onModifierFinished(pEntity);
				break;
			}
			final IEntityModifier current = this.mModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pEntity);
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mCurrentIndex = 0;
		for (final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
