/*
 * Returns the Sprite it was built with to EffectPool.freeSprite once the entity modifier it
 * watches finishes; the start event does nothing.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

class SpriteRemoveListener implements IEntityModifier.IEntityModifierListener {

	final EffectPool owner;
	private final Sprite sprite;

	SpriteRemoveListener(EffectPool owner, Sprite sprite) {
		this.owner = owner;
		this.sprite = sprite;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Frees the stored sprite, ignoring pItem, so the listener and modifier must target the
		// same sprite.
		owner.freeSprite(sprite);
	}
}
