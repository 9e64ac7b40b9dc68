/*
 * Plays a one-shot sound when the modifier it listens to finishes. CoinRewardSprite attaches it to
 * the first upward move of its show animation, so the sound marks the top of that hop.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.core.AudioManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class CoinAnimationListener implements IEntityModifier.IEntityModifierListener {

	final CoinRewardSprite _owner;

	CoinAnimationListener(CoinRewardSprite owner) {
		_owner = owner;
	}

	public void onStartAnimation(IModifier<IEntity> pModifier,
			IEntity pItem) {
	}

	public void playFinishSound(IModifier<IEntity> pModifier,
			IEntity pItem) {
		AudioManager.playSoundOnce(29);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		playFinishSound(pModifier, pItem);
	}

	/**
	 * Start events route to onStartAnimation, which is empty, so only the finish has an effect.
	 */
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		onStartAnimation(pModifier, pItem);
	}

}
