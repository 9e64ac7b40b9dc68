/*
 * Hands a coin sprite back to the pool it was given once the modifier it listens to finishes;
 * launchSpread attaches it to its whole launch sequence.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Pool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

// Returns the sprite to its pool when the modifier finishes.
class PoolFreeListener implements IEntityModifier.IEntityModifierListener {
	final CoinSprite sprite;
	private final Pool pool;

	PoolFreeListener(CoinSprite sprite, Pool pool) {
		this.sprite = sprite;
		this.pool   = pool;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Runs once, when the sequence ends, so the sprite returns to the pool only after its fall
		// and fade-out.
		pool.free(sprite);
	}
}
