/*
 * Runs when flyAway's boundary shrink ends. It hides the boundary and its overlay and clears
 * boundaryActive, so isOverlapping returns false from then on.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideBoundaryListener implements IEntityModifier.IEntityModifierListener {

	final Helicopter sHelicopter;

	HideBoundaryListener(Helicopter sHelicopter) {
		this.sHelicopter = sHelicopter;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		sHelicopter.boundarySprite.setVisible(false);
		sHelicopter.boundaryOverlay.setVisible(false);

		sHelicopter.boundaryActive = false;
	}
}
