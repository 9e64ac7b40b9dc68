// Plain stand-in for AndEngine's org.andengine.entity.modifier.MoveXModifier: moves x from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's MoveXModifier, which has a copy constructor and a deepCopy returning a new
 * one, this stub defines neither.
 */
public class MoveXModifier extends EntityModifier {
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration, null, null, pFromX, pToX);
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null, pFromX, pToX);
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction, pFromX, pToX);
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromX, pToX);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setX(pValues[0]);
	}
}
