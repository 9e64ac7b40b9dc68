/*
 * When the modifier it listens to finishes, makes the owner's arrow visible; start events are
 * ignored, so visibility is unchanged while the modifier runs.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ShowOnFinishListenerA implements IEntityModifier.IEntityModifierListener {
	final TutorialHelper owner;

	ShowOnFinishListenerA(TutorialHelper owner) {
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
