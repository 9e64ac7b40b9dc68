/*
 * Reads the target's package-visible type field at finish time, so a type change made before then
 * still picks the sound: 29 for type 0 and 14 otherwise.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.core.AudioManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

// Plays a pickup sound chosen by the sprite's type.
class ItemSoundListener implements IEntityModifier.IEntityModifierListener {
	final CoinStackSprite target;

	ItemSoundListener(CoinStackSprite target) { this.target = target; }

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// The literal 0 is the same value as CoinSprite.TYPE_COIN.
		if (target.type == 0) {
			AudioManager.playSoundOnce(29);
		} else {
			AudioManager.playSoundOnce(14);
		}
	}
}
