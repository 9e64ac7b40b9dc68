/*
 * Modifier listener that, when a modifier finishes, hides the valueText of the CoinRewardSprite
 * passed to its constructor; the start callback is empty.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideChildModifierListener2 implements IEntityModifier.IEntityModifierListener 
{
	final CoinRewardSprite skill;
	HideChildModifierListener2(CoinRewardSprite skillBase)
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
