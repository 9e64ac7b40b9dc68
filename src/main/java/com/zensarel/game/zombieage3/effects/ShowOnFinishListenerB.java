/*
 * Makes the owner's arrow visible once the listened modifier finishes; the start event does
 * nothing, so the arrow keeps its visibility during the modifier.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ShowOnFinishListenerB implements IEntityModifier.IEntityModifierListener {
	final TutorialHelper owner;

	ShowOnFinishListenerB(TutorialHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.arrow.setVisible(true);
	}
}
