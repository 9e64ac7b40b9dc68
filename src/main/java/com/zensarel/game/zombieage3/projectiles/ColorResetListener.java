/*
 * Modifier listener that sets the held obstacle's color back to white (1, 1, 1) when the modifier
 * finishes, whichever item the modifier ran on.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ColorResetListener implements IEntityModifier.IEntityModifierListener {
	final Obstacle sprite;

	ColorResetListener(Obstacle sprite) {
		this.sprite = sprite;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		sprite.setColor(1, 1, 1);
	}
}
