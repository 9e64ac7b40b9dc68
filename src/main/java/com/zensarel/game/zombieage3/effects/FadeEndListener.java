package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.zombieage3.projectiles.SmokeEmitter;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Ends a fade: once the fade-out modifier finishes, removes the emitter's update handlers and
 * returns it through the EffectPool reached via the FadeOutListener that made this listener.
 */
class FadeEndListener implements IEntityModifier.IEntityModifierListener {

	final FadeOutListener owner;
	private final SmokeEmitter sprite;

	FadeEndListener(FadeOutListener owner, SmokeEmitter sprite) {
		this.owner = owner;
		this.sprite = sprite;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Cleared before freeing so a pooled emitter keeps no running handlers while idle or when
		// reused.
		sprite.clearUpdateHandlers();
		owner.owner.freePoison(sprite);
	}
}
