/*
 * Recycles one smoke puff when its alpha fade ends. It hides the puff, stops its updates, takes it
 * out of the helicopter's live smoke list and returns it to the pool for the next obtain.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

class FadeOutListener implements IEntityModifier.IEntityModifierListener {

	final Helicopter sHelicopter;

	private final Sprite sprite;

	FadeOutListener(Helicopter sHelicopter, Sprite sprite) {
		this.sHelicopter = sHelicopter;

		this.sprite = sprite;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		sprite.setVisible(false);
		sprite.setIgnoreUpdate(true);

		// Taking it out of smokeSprites first keeps clearSmoke from freeing the same sprite a
		// second time.
		sHelicopter.smokeSprites.removeValue(sprite, true);
		sHelicopter.spritePool2.free(sprite);
	}
}
