/*
 * Frees the captured UncoloredSprite back to EffectPool's uncolored pool once the modifier it
 * listens to finishes.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.util.modifier.IModifier;

import com.zensarel.game.zombieage3.effects.EffectPool;

class SpriteRecycleListener implements IEntityModifier.IEntityModifierListener{
	final Hero hero;
	/**
	 * Fixed at construction. The entity passed to the callbacks is ignored, so this is the only
	 * sprite ever freed.
	 */
	private final UncoloredSprite sprite;

	SpriteRecycleListener(Hero hero,UncoloredSprite sprite){
		this.hero = hero;
		this.sprite = sprite;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		recycleSprite(pModifier,pItem);
	}

	
	public void recycleSprite(IModifier<IEntity> pModifier,
			IEntity pItem){
		EffectPool.getInstance().freeUncolored(sprite);
	}
	
}
