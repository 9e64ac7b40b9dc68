/*
 * Modifier listener that holds a CoinRewardSprite but leaves both callbacks empty, so attaching it
 * changes nothing when a modifier starts or finishes.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class EmptyModifierListener implements IEntityModifier.IEntityModifierListener 
{
	final CoinRewardSprite skill;
	EmptyModifierListener(CoinRewardSprite skillBase)
	{
		skill = skillBase;
	}
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
	{
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
	{
		
	}
}
