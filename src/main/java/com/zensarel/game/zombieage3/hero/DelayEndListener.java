/*
 * Forwards the finish of an entity modifier, with the same modifier and entity, to onEnd; start
 * notifications are ignored.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DelayEndListener implements IEntityModifier.IEntityModifierListener{
	final Hero hero;

	DelayEndListener(Hero hero){
		this.hero = hero;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> modifier,
			IEntity item) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier,
			IEntity item) {
		onEnd(modifier,item);
	}

	/**
	 * Its body is empty, so a finishing modifier changes no state through this listener.
	 */
	public void onEnd(IModifier<IEntity> modifier, IEntity item){
		
	}
	
	
}
