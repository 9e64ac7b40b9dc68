// Plain stand-in for AndEngine's org.andengine.entity.modifier.MoveYModifier: moves y from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's MoveYModifier, which has a copy constructor and a deepCopy returning a new
 * one, this stub defines neither.
 */
public class MoveYModifier extends EntityModifier {
	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		super(pDuration, null, null, pFromY, pToY);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null, pFromY, pToY);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction, pFromY, pToY);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromY, pToY);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setY(pValues[0]);
	}
}
