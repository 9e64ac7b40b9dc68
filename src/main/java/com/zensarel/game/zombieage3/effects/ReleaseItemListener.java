/*
 * When the modifier finishes, returns the item given at construction to the ExplosionPool2
 * singleton through freeRegionAnimation; pItem is not used, and start events are ignored.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.AnimatedSprite2;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ReleaseItemListener implements IEntityModifier.IEntityModifierListener {
	final ZombiePool owner;
	private final AnimatedSprite2 item;

	ReleaseItemListener(ZombiePool owner, AnimatedSprite2 item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		ExplosionPool2.getInstance().freeRegionAnimation(item);
	}
}
