/*
 * Returns the BaseSprite given at construction to EffectPool.freeEffect when the entity modifier
 * it listens to finishes; the start event does nothing.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class EntityDetachListener2 implements IEntityModifier.IEntityModifierListener {

	final EffectPool owner;
	private final BaseSprite entity;

	EntityDetachListener2(EffectPool owner, BaseSprite entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Frees the stored sprite, not pItem, so the listener must be built for the same sprite
		// the modifier runs on.
		owner.freeEffect(entity);
	}
}
