/*
 * Hands the owner back to PickupManager when its collect fade finishes, so release happens only
 * after the item has faded to zero alpha.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.effects.PickupManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ItemHideListener implements IEntityModifier.IEntityModifierListener {

	final ItemSprite owner;

	ItemHideListener(ItemSprite item) {
		owner = item;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		PickupManager.getInstance().releaseItem(owner);
	}

}
