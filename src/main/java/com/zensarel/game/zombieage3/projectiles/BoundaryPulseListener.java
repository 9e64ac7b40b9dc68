/*
 * Starts an endless pulse on the owner's boundary ring once the ring's 0.25s grow-in scale
 * finishes, so the loop never overlaps the entry animation.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

class BoundaryPulseListener implements IEntityModifier.IEntityModifierListener {

	final ItemSprite owner;

	BoundaryPulseListener(ItemSprite item) {
		owner = item;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Each 1s cycle scales both axes from 0.85 to 1 over 0.4s with ease-out, then back to 0.85
		// over 0.6s with ease-in; it runs until hideBoundary or playCollectAnimation clears the
		// ring's modifiers.
		owner.boundary.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(.4f, .85f, 1f,
						.85f, 1f, EaseQuadOut.getInstance()),
						new ScaleModifier(.6f, 1f, .85f, 1f,
								.85f, EaseQuadIn.getInstance()))));
	}
}
