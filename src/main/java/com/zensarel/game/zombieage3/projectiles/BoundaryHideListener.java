/*
 * When the modifier it is registered on finishes, hides both the owner's boundary ring and its
 * overlay; playCollectAnimation registers it on the ring's 0.2s shrink.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class BoundaryHideListener implements IEntityModifier.IEntityModifierListener {

	final ItemSprite owner;

	BoundaryHideListener(ItemSprite item) {
		owner = item;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.boundary.setVisible(false);
		owner.boundaryOverlay.setVisible(false);
	}
}
