/*
 * When the entity modifier it listens to finishes, passes the BaseSprite given at construction to
 * EffectPool.freeEffect; the start callback is empty.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class EntityDetachListener4 implements IEntityModifier.IEntityModifierListener {

	final EffectPool owner;
	private final BaseSprite entity;

	EntityDetachListener4(EffectPool owner, BaseSprite entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// The stored sprite is freed whatever entity the modifier reports as pItem.
		owner.freeEffect(entity);
	}
}
