/*
 * Listener given to the MoveXModifier that SurvivorBase.takeDamage registers for knockback; both
 * callbacks have empty bodies, so the push ends wherever the modifier stops.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class MoveEndListener implements IEntityModifier.IEntityModifierListener{

	final SurvivorBase owner;
	MoveEndListener(SurvivorBase owner) {
		this.owner = owner;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
		
	}

}
