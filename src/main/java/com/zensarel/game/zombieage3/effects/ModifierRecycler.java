/*
 * Entity-modifier listener that returns the modified entity to ExplosionPool2 as a trail once its
 * modifier finishes. It reaches the pool through getInstance(), not the owner field. It casts the
 * entity to BaseSprite, so it can only be used on modifiers of BaseSprite items.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ModifierRecycler implements IEntityModifier.IEntityModifierListener {

	final ExplosionPool2 owner;

	ModifierRecycler(ExplosionPool2 owner) {
		this.owner = owner;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
		onStart(modifier, item);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
		recycle(modifier, item);
	}

	public void onStart(IModifier<IEntity> modifier, IEntity item) {
	}

	public void recycle(IModifier<IEntity> modifier, IEntity item) {
		ExplosionPool2.getInstance().freeTrail((BaseSprite) item);
	}
}
