// Plain stand-in for AndEngine's org.andengine.entity.modifier.ScaleModifier: scales uniformly, or x and y each from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's ScaleModifier, which has a copy constructor and a deepCopy returning a new
 * ScaleModifier, this stub defines neither.
 */
public class ScaleModifier extends EntityModifier {
	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration, null, null, pFromScale, pToScale);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null, pFromScale, pToScale);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction, pFromScale, pToScale);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromScale, pToScale);
	}

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY) {
		super(pDuration, null, null, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
	}

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
	}

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
	}

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setScale(pValues[0], pValues.length > 1 ? pValues[1] : pValues[0]);
	}
}
