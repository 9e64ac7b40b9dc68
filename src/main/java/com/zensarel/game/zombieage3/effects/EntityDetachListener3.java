/*
 * Hands the BaseSprite it was built with back to EffectPool.freeEffect once the watched entity
 * modifier finishes, and ignores the start event.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class EntityDetachListener3 implements IEntityModifier.IEntityModifierListener {

	final EffectPool owner;
	private final BaseSprite entity;

	EntityDetachListener3(EffectPool owner, BaseSprite entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Uses the sprite stored at construction rather than pItem, so one listener instance
		// serves one sprite.
		owner.freeEffect(entity);
	}
}
