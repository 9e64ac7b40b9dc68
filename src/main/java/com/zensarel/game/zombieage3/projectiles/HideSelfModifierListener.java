/*
 * Modifier listener that hides the CoinRewardSprite it was built with when the modifier finishes,
 * and leaves it untouched when the modifier starts.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideSelfModifierListener implements IEntityModifier.IEntityModifierListener 
{
	final CoinRewardSprite skill;
	HideSelfModifierListener(CoinRewardSprite skillBase)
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
        skill.setVisible(false);
	}
}
