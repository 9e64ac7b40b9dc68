/*
 * Animation listener that, when an animation ends, restarts its owning CharacterSprite on "idle"
 * with a count of -1; its other callbacks do nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;

class ResetToIdleAltListener implements GameEntity.AnimationListener {

	final CharacterSprite owner;

	ResetToIdleAltListener(CharacterSprite vOwner) {
		owner = vOwner;
	}

	@Override
	public void onStart(GameEntity vEntity) {
	}

	@Override
	public void onFrame(GameEntity vEntity, int vFrame) {
	}

	@Override
	public void onEnd(GameEntity vEntity) {
		owner.playAnimation("idle", -1);
	}

	@Override
	public void onRepeat(GameEntity vEntity, int vCount) {
	}
}
