// Plain stand-in for AndEngine's org.andengine.entity.modifier.DelayModifier: changes nothing, only
// takes its time (so its listener fires after it).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration, null, null);
	}

	public DelayModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
	}
}
