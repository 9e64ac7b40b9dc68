/*
 * Listens to an entity modifier and hides GameHud.killMessage when the modifier finishes. The
 * start hook is left empty.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideOnFinishListener2 implements IEntityModifier.IEntityModifierListener {

	final GameHud owner;

	HideOnFinishListener2(GameHud owner) {
		this.owner = owner;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		handleStart(pModifier, pItem);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		hideTarget(pModifier, pItem);
	}

	/**
	 * Called on start, and does nothing.
	 */
	public void handleStart(IModifier<IEntity> pModifier, IEntity pItem) {

	}

	/**
	 * Hides the kill message whatever item the modifier ran on.
	 */
	public void hideTarget(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.killMessage.setVisible(false);
	}

}
