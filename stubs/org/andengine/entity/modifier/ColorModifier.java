// Plain stand-in for AndEngine's org.andengine.entity.modifier.ColorModifier: moves red, green and
// blue together (arguments: duration, fromRed, toRed, fromGreen, toGreen, fromBlue, toBlue).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ColorModifier extends EntityModifier {
	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, null, null, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setColor(pValues[0], pValues[1], pValues[2]);
	}
}
