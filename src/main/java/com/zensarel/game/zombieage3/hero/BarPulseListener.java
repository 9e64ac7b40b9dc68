/*
 * When its modifier finishes, starts an endless pulse on the hero's armor. X scales from 1.2 to
 * 1.75 and Y from 0.75 to 1.5 over 0.1 seconds, then both return over another 0.1 seconds, and the
 * cycle repeats.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;

class BarPulseListener implements IEntityModifier.IEntityModifierListener{
	final Hero hero;

	BarPulseListener(Hero hero){
		this.hero = hero;
	}
	
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		pulseBar(pModifier,pItem);
	}


	public void pulseBar(IModifier<IEntity> pModifier, IEntity pItem) {
		// The pulse always targets hero.armor; pItem, the entity that finished, is not used.
		hero.armor.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(0.1f, 1.2f, 1.75f, .75f, 1.5f),
								new ScaleModifier(0.1f, 1.75f, 1.2f, 1.5f, .75f))));
	}

}
