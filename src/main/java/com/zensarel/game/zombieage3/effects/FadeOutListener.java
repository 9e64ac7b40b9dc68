/*
 * Chains a fade to another modifier: when that one finishes, starts a 2-second AlphaModifier from
 * the emitter's current alpha down to 0 with quartic ease-in, and hands off to FadeEndListener,
 * which clears handlers and frees the emitter into EffectPool.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.zombieage3.projectiles.SmokeEmitter;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuartIn;

class FadeOutListener implements IEntityModifier.IEntityModifierListener {

	/**
	 * FadeEndListener reaches EffectPool.freePoison through this field.
	 */
	final EffectPool owner;
	private final SmokeEmitter sprite;

	FadeOutListener(EffectPool owner, SmokeEmitter sprite) {
		this.owner = owner;
		this.sprite = sprite;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// fade the sprite out before it goes back to the pool
		sprite.registerEntityModifier(new AlphaModifier(2f, sprite.getAlpha(),
				0, new FadeEndListener(this, sprite), EaseQuartIn.getInstance()));
	}
}
