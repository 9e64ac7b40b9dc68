// Plain stand-in for AndEngine's org.andengine.entity.modifier.AlphaModifier: fades the alpha from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's AlphaModifier, which has a copy constructor and a deepCopy returning a new
 * AlphaModifier, this stub defines neither.
 */
public class AlphaModifier extends EntityModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, null, null, pFromAlpha, pToAlpha);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null, pFromAlpha, pToAlpha);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction, pFromAlpha, pToAlpha);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromAlpha, pToAlpha);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setAlpha(pValues[0]);
	}
}
