/*
 * When the modifier finishes, hides the owner's arrow and moves it to (-500, -500), the same
 * parking spot PiecePool.freePiece uses for pieces; start events are ignored.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideAndMoveAwayListener implements IEntityModifier.IEntityModifierListener {
	final TutorialHelper owner;

	HideAndMoveAwayListener(TutorialHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.arrow.setVisible(false);
		owner.arrow.setPosition(-500, -500);
	}
}
