/*
 * Entity modifier listener that ignores the start event and calls onAnimationFinished on its
 * DialogHost whenever the modifier it is attached to finishes.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ModifierAnimationListener implements IEntityModifier.IEntityModifierListener {
	final DialogHost owner;

	ModifierAnimationListener(final DialogHost host) {
		this.owner = host;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.onAnimationFinished();
	}
}
