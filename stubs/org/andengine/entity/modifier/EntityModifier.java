// Plain stand-in for AndEngine's org.andengine.entity.modifier.EntityModifier together with its
// duration and single/double/triple value-span subclasses: runs for a fixed number of seconds and
// moves up to three values from their start to their end along an ease function.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final float mDuration;
	private final float[] mFrom;
	private final float[] mTo;
	private final float[] mValues;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted;

	/** pSpans holds from/to pairs: from1, to1, from2, to2, ... */
	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction, final float... pSpans) {
		super(pListener);
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
		final int count = pSpans.length / 2;
		this.mFrom = new float[count];
		this.mTo = new float[count];
		this.mValues = new float[count];
		for (int i = 0; i < count; i++) {
			this.mFrom[i] = pSpans[2 * i];
			this.mTo[i] = pSpans[2 * i + 1];
		}
	}

	/** Sets the entity to the values reached; values has one entry per span. */
	protected abstract void onSetValues(IEntity pEntity, float[] pValues);

	@Override
	public float getDuration() {
		return this.mDuration;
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
		final float used = Math.max(0, Math.min(this.mDuration - this.mSecondsElapsed, pSecondsElapsed));
		this.mSecondsElapsed += used;
		if (this.mValues.length > 0) {
			final float percentage = this.mDuration <= 0 ? 1 : this.mEaseFunction.getPercentage(Math.min(this.mSecondsElapsed, this.mDuration), this.mDuration);
			for (int i = 0; i < this.mValues.length; i++) {
				this.mValues[i] = this.mFrom[i] + (this.mTo[i] - this.mFrom[i]) * percentage;
			}
			this.onSetValues(pEntity, this.mValues);
		}
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			this.onModifierFinished(pEntity);
		}
		return used;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mSecondsElapsed = 0;
	}
}
