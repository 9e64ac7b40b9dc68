/*
 * Frees the coin sprite to its pool when the whole launchUp sequence finishes, behaving the same
 * as PoolFreeListener.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Pool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class SequencePoolFreeListener implements IEntityModifier.IEntityModifierListener {
	final CoinSprite sprite;
	private final Pool pool;

	SequencePoolFreeListener(CoinSprite sprite, Pool pool) {
		this.sprite = sprite;
		this.pool   = pool;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Runs after the final fade, so the freed sprite is already transparent.
		pool.free(sprite);
	}
}
