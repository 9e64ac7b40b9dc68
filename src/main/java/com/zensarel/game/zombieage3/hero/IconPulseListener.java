/*
 * When its modifier finishes, starts an endless pulse on hero.bodySprite. X scales from 0.7 to
 * 0.85 and Y from 0.7 to 0.8 over 0.1 seconds, then both return over 0.2 seconds, and the cycle
 * repeats.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;

class IconPulseListener implements IEntityModifier.IEntityModifierListener{
	final Hero hero;

	IconPulseListener(Hero hero){
		this.hero = hero;
	}
	
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		pulseSprite(pModifier,pItem);
	}


	public void pulseSprite(IModifier<IEntity> pModifier, IEntity pItem) {
		// The pulse always targets bodySprite, whichever entity finished; pItem is unused.
		hero.bodySprite.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(0.1f, .7f, 0.85f, 0.7f, 0.8f),
								new ScaleModifier(0.2f, .85f, 0.7f, 0.8f, 0.7f))));
	}

}
