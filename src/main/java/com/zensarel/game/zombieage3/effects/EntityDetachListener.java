package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Frees the sprite given at construction, not pItem, back through EffectPool.freeEffect once its
 * modifier finishes; start events are ignored.
 */
class EntityDetachListener implements IEntityModifier.IEntityModifierListener {

	final EffectPool owner;
	private final BaseSprite entity;

	EntityDetachListener(EffectPool owner, BaseSprite entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.freeEffect(entity);
	}
}
