/*
 * Forwards the finish of an entity modifier to onEnd with the same modifier and entity; start
 * notifications are ignored.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class PauseEndListener implements IEntityModifier.IEntityModifierListener{
	final Hero hero;
	
	PauseEndListener(Hero hero){
		this.hero = hero;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
		onEnd(arg0,arg1);	
	}
	
	/**
	 * Its body is empty, so a finished modifier causes no change through this listener.
	 */
	public void onEnd(IModifier<IEntity> modifier, IEntity item){
		
	}
	
	
}
