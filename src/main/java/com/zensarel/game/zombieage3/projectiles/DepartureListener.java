/*
 * Finishes Helicopter.flyAway: when the delayed climb ends, it hides the helicopter and calls the
 * optional callback with null.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DepartureListener implements IEntityModifier.IEntityModifierListener {

	final Helicopter sHelicopter;

	private final AvatarCard.Callback2 callback;

	DepartureListener(Helicopter sHelicopter, AvatarCard.Callback2 callback) {
		this.sHelicopter = sHelicopter;

		this.callback = callback;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// setVisible(false) also hides both boundary sprites and moves the helicopter to (-500,
		// -500).
		sHelicopter.setVisible(false);

		if (callback != null) {
			callback.onSelect(null);
		}
	}
}
