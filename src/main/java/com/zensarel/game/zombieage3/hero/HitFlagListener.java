/*
 * When its modifier finishes, sets hero.active back to true unless the hero is attacking, and logs
 * the attacking flag either way.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

import com.zensarel.game.fw.core.DebugLog;

class HitFlagListener implements IEntityModifier.IEntityModifierListener{
	final Hero hero;

	HitFlagListener(Hero hero){
		this.hero = hero;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> modifier,
			IEntity item) {

	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier,
			IEntity item) {
		onHitEnd(modifier,item);
	}
	
	public void onHitEnd(IModifier<IEntity> modifier,
			IEntity item){
		// While attacking, active is left untouched and keeps whatever value the attack path gave
		// it.
		if(!hero.attacking){
			hero.active = true;
		}
		
		DebugLog.logInfo("SHero::getHit() - mAttacking = ", hero.attacking);
	}
	
}
