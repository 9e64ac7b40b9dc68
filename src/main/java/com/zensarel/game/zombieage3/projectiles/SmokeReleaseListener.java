/*
 * Listener that hands a smoke puff back to ExplosivePool when its fade modifier ends. SmokeEmitter
 * attaches it to each puff's alpha fade, and because pItem is cast to EffectSprite, it suits only
 * modifiers on such sprites.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.zombieage3.effects.ExplosivePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class SmokeReleaseListener implements IEntityModifier.IEntityModifierListener {
	final SmokeEmitter owner;

	SmokeReleaseListener(SmokeEmitter owner) {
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
