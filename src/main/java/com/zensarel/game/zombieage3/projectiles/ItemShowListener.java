/*
 * Marks the owner ready when the landing move of its entry hop finishes; only then does
 * onManagedUpdate count idle time and test pickups.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ItemShowListener implements IEntityModifier.IEntityModifierListener {

	final ItemSprite owner;

	ItemShowListener(ItemSprite item) {
		owner = item;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.ready = true;
	}

}
