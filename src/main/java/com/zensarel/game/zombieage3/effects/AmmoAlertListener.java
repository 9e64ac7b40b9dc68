/*
 * Returns an out-of-ammo sprite to its TextAlertPool when the modifier it listens to finishes;
 * showAmmoAlert attaches one to each sprite's rise movement.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class AmmoAlertListener implements IEntityModifier.IEntityModifierListener {
	final TextAlertPool mPool;

	AmmoAlertListener(TextAlertPool pPool) {
		mPool = pPool;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
		// The finished item must be a BaseSprite, since the cast fails for any other entity.
		mPool.releaseAmmo((BaseSprite) item);
	}
}
