/*
 * Returns one UncoloredSprite, fixed at construction, to EffectPool's uncolored pool when the
 * modifier it listens to finishes. The modifier and entity passed in are ignored.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.util.modifier.IModifier;

import com.zensarel.game.zombieage3.effects.EffectPool;

class EffectRecycleListener implements IEntityModifier.IEntityModifierListener {
	final Hero hero;
	/**
	 * Captured per listener, so each effect sprite needs its own listener instance to be freed.
	 */
	private final UncoloredSprite sprite;

	EffectRecycleListener(Hero hero,UncoloredSprite sprite){
		this.hero = hero;
		this.sprite = sprite;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		recycleSprite(pModifier, pItem);
	}
	
	public void recycleSprite(IModifier<IEntity> pModifier, IEntity pItem){
		EffectPool.getInstance().freeUncolored(sprite);
	}
}
