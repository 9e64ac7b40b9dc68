/*
 * Modifier listener that hides the valueText of the CoinRewardSprite it was built with once the
 * modifier finishes; the start callback does nothing.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideChildModifierListener implements IEntityModifier.IEntityModifierListener 
{
	final CoinRewardSprite skill;
	HideChildModifierListener(CoinRewardSprite skillBase)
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
        skill.valueText.setVisible(false);
	}
}
