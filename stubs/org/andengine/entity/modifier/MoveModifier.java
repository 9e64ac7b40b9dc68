// Plain stand-in for AndEngine's org.andengine.entity.modifier.MoveModifier: moves x and y together
// (arguments: duration, fromX, toX, fromY, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's MoveModifier, which has a copy constructor and a deepCopy returning a new
 * MoveModifier, this stub defines neither.
 */
public class MoveModifier extends EntityModifier {
	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration, null, null, pFromX, pToX, pFromY, pToY);
	}

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null, pFromX, pToX, pFromY, pToY);
	}

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction, pFromX, pToX, pFromY, pToY);
	}

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromX, pToX, pFromY, pToY);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setPosition(pValues[0], pValues[1]);
	}
}
