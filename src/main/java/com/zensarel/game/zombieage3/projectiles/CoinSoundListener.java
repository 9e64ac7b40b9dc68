/*
 * Plays a one-shot sound when the modifier it listens to ends. Sound 29 is for a coin sprite of
 * TYPE_COIN and sound 14 is for every other type; the type is read at finish time.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.core.AudioManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class CoinSoundListener implements IEntityModifier.IEntityModifierListener {
	final CoinSprite sprite;

	CoinSoundListener(CoinSprite sprite) { this.sprite = sprite; }

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Only TYPE_COIN takes this branch, so red tokens, cash and the reserved type all share
		// sound 14.
		if (sprite.type == CoinSprite.TYPE_COIN) {
			AudioManager.playSoundOnce(29);
		} else {
			AudioManager.playSoundOnce(14);
		}
	}
}
