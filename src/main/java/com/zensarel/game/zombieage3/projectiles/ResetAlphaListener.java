/*
 * Ends the transparent start delay of launchUp: when the delay finishes, the coin becomes fully
 * opaque and its frames start cycling.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.math.MathUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ResetAlphaListener implements IEntityModifier.IEntityModifierListener {
	final CoinSprite sprite;

	ResetAlphaListener(CoinSprite sprite) { this.sprite = sprite; }

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		sprite.setAlpha(1f);
		// Frame time per tile is 125 to 150 ms, picked afresh for each launch.
		sprite.animate(MathUtils.random(125, 150));
	}
}
