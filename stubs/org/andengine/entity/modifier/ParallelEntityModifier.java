// Plain stand-in for AndEngine's org.andengine.entity.modifier.ParallelEntityModifier: runs its
// modifiers side by side and finishes when all of them have.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

public class ParallelEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private boolean mStarted;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	/**
	 * No empty or null check here: an empty list finishes at the first update, taking no time,
	 * while AndEngine's ParallelModifier throws IllegalArgumentException for either.
	 */
	public ParallelEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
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
			duration = Math.max(duration, modifier.getDuration());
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
		float used = 0;
		boolean allFinished = true;
		for (final IEntityModifier modifier : this.mModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pEntity));
			}
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
			this.mFinished = true;
			this.onModifierFinished(pEntity);
			return used;
		}
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		for (final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
