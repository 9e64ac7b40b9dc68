// Plain stand-in for AndEngine's org.andengine.entity.modifier.RotationModifier: turns the rotation (degrees) from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's RotationModifier, which has a copy constructor and a deepCopy returning a new
 * one, this stub defines neither.
 */
public class RotationModifier extends EntityModifier {
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, null, null, pFromRotation, pToRotation);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null, pFromRotation, pToRotation);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction, pFromRotation, pToRotation);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setRotation(pValues[0]);
	}
}
