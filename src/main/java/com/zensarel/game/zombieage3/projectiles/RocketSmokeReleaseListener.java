/*
 * Listener that returns the item its modifier ran on to ExplosivePool as an effect when that
 * modifier finishes. RocketSmokeListener attaches it to a smoke puff's fade, and the cast means it
 * suits only EffectSprite items.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.zombieage3.effects.ExplosivePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class RocketSmokeReleaseListener implements IEntityModifier.IEntityModifierListener {
	final RocketSmokeListener owner;

	RocketSmokeReleaseListener(RocketSmokeListener owner) {
		this.owner = owner;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		ExplosivePool.getInstance().releaseEffect((EffectSprite) pItem);
	}
}
